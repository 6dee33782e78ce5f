/*
 * About screen with a back button and a fixed title. It shows the app's version name read through
 * AppUtils and makes no requests, so both result callbacks are empty.
 */
package com.bd.team.view.activity.mine;

import android.widget.TextView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.util.AppUtils;

public class AboutActivity extends BaseMvpActivity {
    private TextView versionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("关于我们");
        versionText = findViewById(R.id.tv_version);
        versionText.setText("版本号: " + AppUtils.getVersionName(this));
    }

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String msg, RequestType type) {

    }
}
