/*
 * Base dialog that makes the window background transparent in onCreate, so the content layout
 * draws without the theme's frame. When built with an Activity it also fills the public metrics
 * field from the default display during onCreate. With a plain Context, metrics stays null.
 */
package com.bd.team.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    public DisplayMetrics metrics;
    private Activity activity;
    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity != null) {
            WindowManager manager = activity.getWindowManager();
            metrics = new DisplayMetrics();
            Display display = manager.getDefaultDisplay();
            display.getMetrics(metrics);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
