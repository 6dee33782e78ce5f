/*
 * Abstract base for fragment-hosting screens. onCreate makes the status bar translucent with a
 * transparent tint on KitKat and above, inflates getLayoutId(), registers with EventBus, and
 * caches the application and SpUtil before it calls initView(). One loading-dialog field is shared
 * by both showDialog overloads and setDialogMessage, and onDestroy unregisters from EventBus and
 * dismisses that dialog. The title-bar helpers look up fixed view ids and do nothing when the
 * layout lacks them.
 */
package com.bd.team.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.event.MessageEvent;
import com.bd.team.util.SpUtil;
import com.bd.team.util.StatusBarConfig;
import com.bd.team.util.ToastUtil;
import com.bd.team.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

/**
 * @描述 fragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate just before initView, so subclasses can use application and spUtil inside
     * initView but not in their field initializers.
     */
    public JMainApplication application = null;//application实例
    public SpUtil spUtil = null;
    public Intent intent;
    /**
     * Set in onCreate after setContentView; hideBottomUIMenu on KitKat and above and init read it,
     * so they must run after onCreate.
     */
    private View decorView;
    /**
     * Each activity holds its own loading dialog. Every show call dismisses the one it replaces,
     * so dismissDialog always reaches the dialog that is showing.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarConfig tintManager = new StatusBarConfig(this);
            tintManager.setStatusBarTintEnabled(true);
            // A transparent tint adds no visible colour under the translucent status bar.
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            // STATE_HIDDEN keeps the soft keyboard closed when the screen opens, even if an input
            // field takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // The layout is set before initView so that findViewById calls in subclasses find their
        // views.
        setContentView(getLayoutId());
        decorView = getWindow().getDecorView();
        // Paired with unregister in onDestroy; the empty refreshMessages gives the class a
        // @Subscribe method, which EventBus requires for registration to succeed.
        EventBus.getDefault().register(this);
        application = JMainApplication.getInstance();
        spUtil = SpUtil.getInstance(application);
        // Runs last, after the layout, EventBus, application and spUtil are all in place.
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags unchanged;
     * the change applies once the attributes are written back.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Dismisses the held dialog but keeps the reference; before any dialog has been built it does
     * nothing.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*****************************
     * 修改弹窗显示的内容
     *******************************/

    public void setDialogMessage(String message) {
        // Always builds and shows a new dialog that cannot be cancelled, in place of the one
        // before.
        dismissDialog();
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Returns the text as typed, without trimming, unlike the MVP base's version.
     */
    public String getText(EditText editText) {
        return editText.getText().toString();
    }


    /*************************************
     * 显示弹窗
     *************************************/
    public void showDialog() {
        dismissDialog();
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        // The same fixed loading text is used by both showDialog overloads; setDialogMessage is
        // the way to show other text.
        builder.setMessage("加载数据中...");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }


    /**
     * Picks flags by API level. Above Honeycomb and below KitKat it hides navigation and goes
     * fullscreen on a fresh decor-view lookup. From KitKat on it adds IMMERSIVE_STICKY, so
     * swiped-in bars hide again, and uses the cached decorView. At Honeycomb or lower nothing
     * changes.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int ui_option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(ui_option);
        }
    }

    /**
     * Acts only on KitKat and above, and only when a navigation bar is detected: it lays content
     * out behind the bars and hides navigation in sticky immersive mode.
     */
    private void init() {
        //有虚拟按键时隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkDeviceHasNavigationBar()) {
                int ui_option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(ui_option);
            }
        }
    }

    /***********************
     * 判断当前设备是否有虚拟按键
     *******************************/
    public boolean checkDeviceHasNavigationBar() {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean haveNav = false;
        // Starts from the framework's config_showNavigationBar boolean, or false if that resource
        // id is not found, and then lets the qemu.hw.mainkeys property override it.
        Resources resources = getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = resources.getBoolean(id);
        }

        // 判断是否有navigation bar
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties is read by reflection. "1" means hardware keys, so no bar, and "0"
            // forces a bar. Any other value, or any reflection failure caught below, keeps the
            // resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
        }

        return haveNav;

    }

    /***********************************
     * 显示弹窗
     * @param cancelable              点击返回键是否可以取消
     * @param canceledOnTouchOutside 点击外部是否可以取消
     **************************************/
    public void showDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // Unlike showDialog(), the caller chooses whether the back key and outside taps close the
        // dialog.
        dismissDialog();
        LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
        builder.setMessage("加载数据中...");
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the left area's space in the title bar.
     */
    public void setLeftBtnInvisible() {
        // 获取titlebar_layout
        LinearLayout layout_left = findViewById(R.id.layout_left);
        if (layout_left != null)
            layout_left.setVisibility(View.INVISIBLE);
    }

    // 设置左边点击效果
    public void setLeftBtnClick() {
        // 获取titlebar_layout
        LinearLayout layout_left = findViewById(R.id.layout_left);
        if (layout_left != null) {
            // Tapping the left area finishes the activity, acting as a back button.
            layout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    // 设置标题
    public void setTitleStr(String title) {
        // A null title leaves the current text untouched; a layout without tv_title is also
        // skipped.
        if (title == null) {
            return;
        }
        TextView tv = findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);

        }
    }

    // 设置右标题
    public void setRightStr(String title) {
        if (title == null) {
            return;

        }
        TextView tv = findViewById(R.id.tv_right);
        if (tv != null) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener goes on the tv_right text view itself and is set only when the title is
     * non-null.
     */
    public void setRightStrClick(String title, View.OnClickListener onClickListener) {
        if (title == null) {
            return;

        }
        TextView tv = findViewById(R.id.tv_right);
        if (tv != null) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);

            tv.setOnClickListener(onClickListener);

        }
    }

    // 设置右边图片
    public void setRightImgId(int id) {
        // Zero is treated as no resource, so nothing changes.
        if (id == 0) {
            return;
        }
        ImageView iv = findViewById(R.id.iv_right);
        if (iv != null) {
            iv.setBackgroundResource(id);
            iv.setVisibility(View.VISIBLE);

        }
    }

    // 右边按钮设置事件监听
    public void setRightImgClick(int id, View.OnClickListener onClickListener) {
        // Zero returns early, so no listener is attached either.
        if (id == 0) {
            return;
        }
        ImageView iv = findViewById(R.id.iv_right);

        if (iv != null) {
            iv.setBackgroundResource(id);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(onClickListener);
        }
    }


    /**
     * color is a colour resource id resolved through getColor. The span covers start up to but not
     * including end, and SPAN_EXCLUSIVE_INCLUSIVE also colours text later inserted at end. For
     * example, "Total: 5" with start 7 and end 8 colours only "5"; out-of-range indexes make
     * setSpan throw.
     */
    public void setTextColor(TextView textView, String message, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(color));
        builder.setSpan(blackSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }


    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }


    //注册订阅者订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match onCreate and dismisses the dialog so that it does not outlive the
        // activity window.
        EventBus.getDefault().unregister(this);
        dismissDialog();
    }

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();

    /**
     * Called at the end of onCreate, once the content view is set.
     */
    public abstract void initView();
}
