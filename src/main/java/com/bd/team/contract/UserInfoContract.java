/*
 * Declares login: Model.login takes the same username, password and RequestType as
 * Presenter.login, plus an HttpObserver that receives the reply.
 */
package com.bd.team.contract;

import com.bd.team.api.RequestType;
import com.bd.team.api.HttpObserver;

public interface UserInfoContract {
    interface Model {
        void login(String username,String password,RequestType requestType, HttpObserver observer);
    }
    interface View {

    }

    interface Presenter {
        void login(String username,String password,RequestType requestType);
    }
}
