/*
 * Shows the activity_ysxy layout, calls setLeftBtnClick and sets the title. It issues no requests,
 * so both result callbacks are empty.
 */
package com.bd.team.view.activity.login;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;

/**
 * 隐私协议
 */
public class YsxyActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ysxy;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("隐私协议");
    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {
    }

    @Override
    public void onError(String msg, RequestType requestType) {
    }
}
