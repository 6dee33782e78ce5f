/*
 * Fetches the app's new-version info: the API service builds the call, RetrofitClient.request
 * wraps it with the request type and observer, and HttpManager receives the result.
 */
package com.bd.team.model;

import com.bd.team.api.HttpManager;
import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.contract.SplashContract;

public class SplashModel implements SplashContract.Model {


    @Override
    public void newversion(RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().getNewVersion(), httpObserver));
    }

}
