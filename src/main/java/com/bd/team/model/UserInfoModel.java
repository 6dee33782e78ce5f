/*
 * Sends a login call built from the username and password, wrapped with the request type and
 * observer by RetrofitClient.request, and hands it to HttpManager; nothing is stored here.
 */
package com.bd.team.model;

import com.bd.team.api.HttpManager;
import com.bd.team.api.HttpObserver;
import com.bd.team.api.RequestType;
import com.bd.team.api.RetrofitClient;
import com.bd.team.contract.UserInfoContract;

public class UserInfoModel implements UserInfoContract.Model {

    @Override
    public void login(String username, String password, RequestType requestType, HttpObserver httpObserver) {
        HttpManager.getInstance().add(RetrofitClient.getInstance().request(requestType,
                RetrofitClient.getInstance().getApiService().login(username, password),
                httpObserver));
    }

}
