/*
 * Acts as the RxJava observer for requests. RetrofitClient.request tags it with a RequestType
 * before subscribing, and onNext passes each response and that tag to the subclass's getSuccess.
 * onError logs the failure, hides the view's loading dialog and reports a fixed network-failure
 * message under the same tag.
 */
package com.bd.team.api;

import com.bd.team.base.BaseView;
import com.bd.team.util.Logger;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求回调:成功时把 BaseHttpResponse 交给 getSuccess,失败时关闭加载框并提示
 */
public abstract class HttpObserver extends DisposableObserver<Object> {

    private BaseView view;
    private RequestType requestType;

    public HttpObserver(BaseView view) {
        this.view = view;
    }

    /**
     * It is package-private and set by RetrofitClient.request before subscribing, so the callbacks
     * already see the tag.
     */
    void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public abstract void getSuccess(Object data, RequestType requestType);

    @Override
    public void onNext(Object data) {
        getSuccess(data, requestType);
    }

    @Override
    public void onError(Throwable e) {
        Logger.d("请求失败 " + e);
        view.hideLoading();
        view.onError("网络连接失败,请稍后重试", requestType);
    }

    @Override
    public void onComplete() {
    }
}
