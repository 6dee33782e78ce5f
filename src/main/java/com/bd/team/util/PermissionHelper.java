/*
 * Starts the permission request in the constructor. AndPermission asks for the given permissions,
 * and the listener maps success to onGranted and failure to onDenied. The lists of granted or
 * denied permissions are not passed on.
 */
package com.bd.team.util;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 申请权限(AndPermission),结果回调 PermissionCallback
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public PermissionHelper(Activity activity, String[] permissions, final PermissionCallback callback) {
        // The request code is fixed at 100, and the result arrives asynchronously, after the
        // constructor has returned.
        AndPermission.with(activity).requestCode(100).permission(permissions).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                callback.onGranted();
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                callback.onDenied();
            }
        }).start();
    }
}
