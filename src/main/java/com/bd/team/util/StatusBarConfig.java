/*
 * Adds a hidden View across the top of the window's decor view, as tall as the system status bar.
 * Callers show it and color it to tint the area behind a transparent status bar.
 */
package com.bd.team.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下,在状态栏位置放一个同高的着色 view
 */
public class StatusBarConfig {

    private View tintView;

    public StatusBarConfig(Activity activity) {
        // The height comes from the platform dimen status_bar_height; if that resource is not
        // found, id is 0 and the view gets zero height.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        tintView = new View(activity);
        // It starts GONE, so nothing shows until setStatusBarTintEnabled(true) is called.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
