/*
 * Declares a file upload: Model.upload takes the same File and RequestType as Presenter.upload,
 * plus an HttpObserver that receives the reply.
 */
package com.bd.team.contract;

import com.bd.team.api.RequestType;
import com.bd.team.api.HttpObserver;

import java.io.File;

public interface UploadContract {
    interface Model {
        void upload(File file, RequestType requestType, HttpObserver observer);
    }
    interface View {

    }

    interface Presenter {
        void upload(File file, RequestType requestType);
    }
}
