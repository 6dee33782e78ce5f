/*
 * Starts the new-version request through its own SplashModel and turns the reply into view calls.
 * The loading indicator is hidden first; then a code of 0 passes the payload to onSuccess and any
 * other code passes the server message to onError, both with the request type.
 */
package com.bd.team.presenter;

import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseHttpResponse;
import com.bd.team.base.BasePresenter;
import com.bd.team.contract.SplashContract;
import com.bd.team.model.SplashModel;

public class SplashPresenter extends BasePresenter implements SplashContract.Presenter {

    private SplashModel model = new SplashModel();

    @Override
    public void newversion(RequestType requestType) {
        model.newversion(requestType, new HttpObserver(mView) {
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
