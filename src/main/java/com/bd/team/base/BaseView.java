package com.bd.team.base;

import com.uber.autodispose.AutoDisposeConverter;

import com.bd.team.api.RequestType;

/**
 * Callbacks presenters use to drive a screen: loading state, results and errors tagged with the
 * RequestType that produced them, toasts, and lifecycle-bound disposal.
 */
public interface BaseView {
    /**
     * show the loading view
     */
    void showLoading();

    /**
     * show the loading view
     */
    void showLoading(String msg);

    /**
     * dismiss loading view
     */
    void hideLoading();


    /**
     * 错误提示
     *
     * @param msg
     */
    void onError(String msg, RequestType requestType);

    /**
     * 请求结果
     *
     * @param result
     * @param requestType
     */
    void onSuccess(Object result, RequestType requestType);


    /**
     * toast提示
     *
     * @param msg
     */
    void showToast(String msg);


    /**
     * AutoDispose 绑定
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();


}
