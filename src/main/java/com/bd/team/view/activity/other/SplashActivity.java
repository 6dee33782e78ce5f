/*
 * Shows a full-screen launch screen while the presenter asks the server for the current version.
 * When the reply has a higher version code, a non-cancellable dialog leads to ApkDownloadDialog
 * and the countdown is not started. Otherwise, or when the check fails, the Handler counts off
 * about two seconds before moving on. A result for request code 16 hands the downloaded file to
 * ApkDownloadDialog.startInstall.
 */
package com.bd.team.view.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.bean.VersionBean;
import com.bd.team.dialog.ApkDownloadDialog;
import com.bd.team.presenter.SplashPresenter;
import com.bd.team.util.AppUtils;
import com.bd.team.util.SpUtil;
import com.bd.team.view.activity.login.LoginActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

/**
 * Launch screen. After the version check and a short countdown it opens LoginActivity when no
 * "accountId" is stored, otherwise GroupFragmentActivity.
 */
public class SplashActivity extends BaseMvpActivity{

    /**
     * Kept as a field so onActivityResult can reach the downloaded file; it stays null until the
     * update button has been pressed.
     */
    private ApkDownloadDialog downloadDialog;
    private SplashPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        presenter = new SplashPresenter();
        // The presenter must be attached before newversion, which reports back through onSuccess
        // or onError.
        presenter.attachView(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        presenter.newversion(RequestType.REQUEST0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Relies on downloadDialog having been created by the update dialog.
            if (requestCode == 16) {
                ApkDownloadDialog.startInstall(this, downloadDialog.getApkFile());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher reopens the app while its task already holds other activities, this
        // extra splash instance closes and the activity under it is shown again.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(
                    Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message adds 1000 ms and reposts itself one second later. Example: the first
            // message brings the count to 1000 and the second to 2000, and both repost; the third
            // makes 3000 and navigates, about two seconds after the first.
            if (msg.what == 0) {
                elapsedMillis = elapsedMillis + 1000;
                if (elapsedMillis <= 2*1000) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // A missing key yields the default, which TextUtils.isEmpty treats the same as
                    // a stored empty value.
                    String loginID = (String) SpUtil.getInstance(SplashActivity.this)
                            .get("accountId", "");
                    if (TextUtils.isEmpty(loginID)) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, GroupFragmentActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }
    };
    /**
     * Counter read only by the handler; it is never reset, so the countdown runs once per
     * instance.
     */
    int elapsedMillis = 0;

    @Override
    public void onSuccess(Object t, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                VersionBean versionBean = (VersionBean) t;
                // Only a strictly newer server version_code shows the dialog; an equal or older
                // one, or a null reply, starts the countdown instead.
                if (t != null && AppUtils.getVersionCode(this) < versionBean.version_code) {
                    final int versionCode = versionBean.version_code.intValue();
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.title("版本更新").content("有新的版本去更新").btnNum(1).btnText("确定");
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // The same version test as above, repeated when the button is pressed.
                            if (versionCode > AppUtils.getVersionCode(SplashActivity.this)) {
                                downloadDialog = new ApkDownloadDialog(SplashActivity.this, versionBean.file_path, new ApkDownloadDialog.DownloadCompleteListener() {
                                    @Override
                                    public void onDownloadComplete() {

                                    }
                                });
                                downloadDialog.show();
                            }
                        }
                    });
                    // The dialog cannot be dismissed by Back or an outside touch, so the user must
                    // take the update path.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType requestType) {
        showToast(msg);
        // A failed check only shows the message and still starts the countdown, so the app opens
        // without an update.
        handler.sendEmptyMessage(0);
    }
}
