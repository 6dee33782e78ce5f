/*
 * Starts an image upload through UploadModel and reports the reply to the attached view. The
 * loading indicator is hidden, then a code of 0 hands response.data, which PublishTaskActivity
 * reads as the uploaded file's path, to onSuccess; any other code hands response.msg to onError.
 */
package com.bd.team.presenter;

import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseHttpResponse;
import com.bd.team.base.BasePresenter;
import com.bd.team.contract.UploadContract;
import com.bd.team.model.UploadModel;

import java.io.File;

public class UploadPresenter extends BasePresenter implements UploadContract.Presenter {

    private UploadModel model = new UploadModel();

    @Override
    public void upload(File file, RequestType requestType) {
        model.upload(file, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse response = (BaseHttpResponse) data;
                if (response.code == 0) {
                    mView.onSuccess(response.data, requestType);
                } else {
                    mView.onError(response.msg, requestType);
                }
            }
        });
    }
}
