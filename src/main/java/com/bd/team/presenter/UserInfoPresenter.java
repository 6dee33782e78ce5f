/*
 * Sends a login through UserInfoModel and routes the reply to the attached view: hideLoading
 * first, then onSuccess with the payload for code 0 or onError with the server message otherwise.
 */
package com.bd.team.presenter;

import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseHttpResponse;
import com.bd.team.base.BasePresenter;
import com.bd.team.contract.UserInfoContract;
import com.bd.team.model.UserInfoModel;

public class UserInfoPresenter extends BasePresenter implements UserInfoContract.Presenter {

    private UserInfoModel model = new UserInfoModel();

    @Override
    public void login(String username, String password, RequestType requestType) {
        // username and password are forwarded unchanged; empty values are not checked here.
        model.login(username, password, requestType, new HttpObserver(mView) {
            @Override
            public void getSuccess(Object data, RequestType requestType) {
                mView.hideLoading();
                BaseHttpResponse info = (BaseHttpResponse) data;
                if (info.code == 0){
                    mView.onSuccess(info.data,requestType);
                }else {
                    mView.onError(info.msg,requestType);
                }
            }
        });
    }
}
