/*
 * Loading dialog made through its Builder. The builder collects a message and two cancel flags,
 * and build inflates dialog_loading, puts the message in its text view and returns a LoadingDialog
 * with LoadingDialogTheme. The caller still has to show it.
 */
package com.bd.team.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bd.team.R;

public class LoadingDialog extends BaseDialog {


    public LoadingDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Activity activity;
        private String message;
        /**
         * Both flags default to false, so unless they are set the dialog ignores Back and outside
         * touches.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 设置提示信息
         *
         * @param message 消息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置是否可以按返回键取消
         *
         * @param cancelable 是否可以按返回键取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击外部是否可以取消
         *
         * @param canceledOnTouchOutside 点击外部是否可以取消
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 创建自定义样式的dialog
         *
         * @return Dialog
         */
        public LoadingDialog build() {
            // build always uses LoadingDialogTheme. A theme passed to the public constructor
            // applies only to dialogs made without the builder.
            LoadingDialog loadingDialog = null;
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            //定义一个Loadingdialog 分配了样式变量
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme);
            //找到提示文字的TextView控件 并且把 message传进去
            ((TextView) view.findViewById(R.id.tv_loading)).setText(message);
            //设置dialog的view 这个view是加载的一个xml的布局信息
            loadingDialog.setContentView(view);
            // Each call to build makes a new dialog, so one builder can produce several with the
            // same settings.
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return loadingDialog;
        }
    }

}
