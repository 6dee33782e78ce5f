/*
 * Holds the view a presenter reports to; mView is null before attachView and after detachView.
 */
package com.bd.team.base;

/**
 * @描述 presenter基类
 */
public class BasePresenter {

    protected BaseView mView;

    public void attachView(BaseView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
