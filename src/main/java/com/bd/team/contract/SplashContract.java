/*
 * Declares the new-version request: the presenter's newversion takes a RequestType, and the
 * model's version adds the HttpObserver that receives the reply.
 */
package com.bd.team.contract;

import com.bd.team.api.RequestType;
import com.bd.team.api.HttpObserver;

public interface SplashContract {
    interface Model {
        void newversion(RequestType requestType, HttpObserver observer);
    }

    interface View {

    }

    interface Presenter {
        void newversion(RequestType requestType);
    }
}
