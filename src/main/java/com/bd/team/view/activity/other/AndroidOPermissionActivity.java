package com.bd.team.view.activity.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.bd.team.event.MessageEvent;
import com.bd.team.util.ToastUtil;

import java.io.File;

import com.bd.team.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Android O 及以上请求安装未知来源应用的权限
 */

public class AndroidOPermissionActivity extends Activity {

    private AlertDialog installDialog;

    /**
     * Opens the system page where the user can let this package install unknown apps. Its result
     * comes back to onActivityResult under request code 1.
     */
    private void startInstallPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    /**
     * Shown when the request was refused or installs are not yet allowed. "Settings" hands off
     * to the system page; "Cancel" shows a toast and closes this activity without setting
     * RESULT_OK, so the caller sees RESULT_CANCELED.
     */
    public void showInstallPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("为了正常升级" + getResources().getString(R.string.app_name) + " APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于 " + getResources().getString(R.string.app_name) + " APP版本升级");

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInstallPermissionSettings();
                installDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.show(AndroidOPermissionActivity.this, "授权失败，无法安装应用");
                installDialog.dismiss();
                finish();
            }
        });

        installDialog = builder.create();
        installDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome other than RESULT_OK leaves the result unset, so the caller gets
        // RESULT_CANCELED.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            ToastUtil.show(this, "授权失败，无法安装应用");
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);

        // Before Android O the activity closes at once without setting a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        } else {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, as from an interrupted request, counts as a refusal and
            // leads to the settings dialog. The install permission is granted with the app, so
            // only canRequestPackageInstalls tells whether the user allows installs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && getPackageManager().canRequestPackageInstalls()) {

                setResult(Activity.RESULT_OK);
                finish();
            } else {

                showInstallPermissionDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 16){

            File file = (File) messageEvent.getData();
        }
    }

}
