/*
 * Real-name verification screen that only sets its layout, a back button and its title. It sends
 * no requests and ignores both result callbacks.
 */
package com.bd.team.view.activity.mine;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;

public class CertificationActivity extends BaseMvpActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("实名认证");
    }

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String msg, RequestType type) {

    }
}
