/*
 * Hosts the main tabbed screen on the older TabActivity API. onCreate sets up a translucent status
 * bar with a transparent tint on KitKat and later, inflates the layout, and then fills the TabHost
 * with three tabs whose content is the activity each Intent starts. A later Intent delivered to
 * the running instance picks the tab from its "page" extra. The activity registers with EventBus
 * and JMainApplication on create and unregisters from both on destroy.
 */
package com.bd.team.view.activity.other;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.event.MessageEvent;
import com.bd.team.order.ui.OrderFragment;
import com.bd.team.util.StatusBarConfig;
import com.bd.team.view.activity.index.IndexFragment;
import com.bd.team.view.activity.mine.ProfileFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen built on TabActivity. There are three tabs, each hosting the activity its Intent
 * starts.
 */
public class GroupActivity extends TabActivity {

    /**
     * Static, so it outlives this instance; it is set in onCreate and must be assigned before
     * createTabView or selectTab run.
     */
    private static TabHost tabHost;

    /**
     * Each tab's indicator is a custom view inflated from include_tab_spec with the given icon and
     * title; the title is also used as the tab's tag.
     */
    private TabHost.TabSpec createTabView(String tabTitle, int resId, Intent intent) {

        View inflate = View.inflate(this, R.layout.include_tab_spec, null);

        ImageView imageView = inflate.findViewById(R.id.icon_iv);

        TextView titleTv = inflate.findViewById(R.id.tab_title);

        imageView.setImageResource(resId);

        titleTv.setText(tabTitle);

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitle).setIndicator(inflate).setContent(intent);
        return tabSpec;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Setting the bit turns translucency on; clearing it with the inverted mask leaves all
            // other window flags unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void addTabs() {

        // Tabs are added in this order, so index 0 is orders, 1 is tasks and 2 is mine for
        // selectTab and the "page" extra.
        tabHost.addTab(createTabView("订单", R.drawable.tab_order_icon, new Intent(this, OrderFragment.class)));
        tabHost.addTab(createTabView("任务", R.drawable.tab_task_icon, new Intent(this, IndexFragment.class)));
        tabHost.addTab(createTabView("我的", R.drawable.tab_mine_icon, new Intent(this, ProfileFragment.class)));

    }

    public void selectTab(int index) {

        tabHost.setCurrentTab(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setStatusBarTranslucent(true);

            StatusBarConfig mStatusBarConfig = new StatusBarConfig(this);

            mStatusBarConfig.setStatusBarTintEnabled(true);

            mStatusBarConfig.setStatusBarTintColor(Color.TRANSPARENT);

            // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the keyboard
            // shows; it is only set inside this version check.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }
        setContentView(R.layout.activity_group);
        EventBus.getDefault().register(this);

        // tabHost must be assigned before addTabs, which builds every spec through it.
        tabHost = getTabHost();
        tabHost.setFocusable(true);
        addTabs();
        JMainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        JMainApplication.removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without a "page" extra the first tab, orders, is selected.
        selectTab(intent.getIntExtra("page", 0));
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {


        super.onPause();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent messageEvent) {
    }
}
