/*
 * Base for FragmentActivity screens in an MVP setup. onCreate makes the status bar translucent,
 * inflates the subclass layout from getLayoutId, registers with the default EventBus and then
 * calls initView. onDestroy undoes the bus registration, closes the dialog and detaches the
 * presenter. mMvpPresenter is never assigned here, so subclasses set it. The BaseView loading
 * calls route to one LoadingDialog that each show method rebuilds, and the remaining helpers act
 * on a title bar found by the ids btn_left, btn_right, tv_right, img_right and tv_title, or on
 * system UI flags that hide the navigation bar.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.event.MessageEvent;
import com.bd.team.util.SpUtil;
import com.bd.team.util.StatusBarConfig;
import com.bd.team.util.ToastUtil;
import com.bd.team.dialog.LoadingDialog;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

public abstract class BaseMvpFragmentActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    public Intent intent;
    protected P mMvpPresenter;
    public SpUtil spUtil = null;
    /**
     * Each activity holds its own dialog. Every show call dismisses the one it replaces, so
     * dismissDialog always reaches the dialog that is showing.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadBuilder;
    public JMainApplication application = null;
    /**
     * Cached in onCreate. hideBottomUIMenu relies on it on API 19 and up, so that call must come
     * after onCreate.
     */
    private View decorView;

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up the status bar is made translucent and tinted transparent, so content
        // can draw beneath it, and the soft keyboard stays hidden when the screen opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarConfig tintManager = new StatusBarConfig(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The layout must be set before initView runs, since subclasses look up their views there.
        setContentView(getLayoutId());
        decorView = getWindow().getDecorView();
        // Paired with the unregister in onDestroy. Until then, MessageEvent posts on the default
        // bus reach refreshMessages.
        EventBus.getDefault().register(this);
        application = JMainApplication.getInstance();
        spUtil = SpUtil.getInstance(application);
        // Called last, so subclasses can already use the layout, application and spUtil.
        initView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent messageEvent) {

    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the other window flags as they are.
     * The change applies once the attributes are written back with setAttributes.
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

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * The message argument is ignored, and the dialog always shows the fixed loading text from
     * showDialog.
     */
    @Override
    public void showLoading(String msg) {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.show(BaseMvpFragmentActivity.this, msg);
    }

    /**
     * Streams passed through this converter are disposed when the activity reaches ON_DESTROY, so
     * results stop arriving at a destroyed screen.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    /**
     * 退出销毁P层
     */
    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops holding this activity, closes its loading dialog, then
        // detaches the presenter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑evenbus
        dismissDialog();
        if (null != mMvpPresenter) {
            mMvpPresenter.detachView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Starts from the framework boolean config_showNavigationBar, or false if that resource is
     * missing. The qemu.hw.mainkeys system property is then read by reflection, because
     * SystemProperties is a hidden class. A value of "1" gives false, "0" gives true, and any
     * other value or a reflection failure keeps the resource result.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }


    /**
     * 隐藏导航，显示模式为沉浸状态模式
     */
    public void hideBottomUIMenu() {

        // API 12 to 18 hide the navigation and status bars until the next touch. From API 19 they
        // are hidden in sticky immersive mode, so a swipe shows them only briefly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // Uses the decorView cached in onCreate, while the lower-API branch fetches the decor
            // view afresh.
            decorView.setSystemUiVisibility(uiOptions);
        }

    }


    /**
     * Returns the field's current text as a plain String, which is empty when nothing is typed.
     */
    public String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Colours the characters from start up to end with the colour resource id given. For example,
     * content "Total 42" with start 6 and end 8 colours "42". With SPAN_EXCLUSIVE_INCLUSIVE, text
     * inserted at the end joins the span. Indices outside the string make setSpan throw.
     */
    public void setTextColor(TextView textView, String conent, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(conent);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(color));
        builder.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }


    /**
     * 左边按钮点击事件
     */
    public void setLeftBtnClick() {
        // Does nothing when the layout has no btn_left. Otherwise a tap finishes this activity.
        LinearLayout backBtn = findViewById(R.id.btn_left);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置左按钮不可见
     */

    public void setLeftBtnInvisible() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        LinearLayout backBtn = findViewById(R.id.btn_left);
        if (backBtn != null) {
            backBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重载右边
     *
     * @param msg
     * @param clickListener
     */
    public void setRightStrClick(String msg, View.OnClickListener clickListener) {
        // A null text leaves the bar untouched, while an empty string still makes tv_right
        // visible. The listener goes on the btn_right container, so a tap anywhere in it fires,
        // and it is attached only when tv_right exists.
        if (msg == null) return;
        TextView rightTv = this.findViewById(R.id.tv_right);
        RelativeLayout btnRight = this.findViewById(R.id.btn_right);

        if (rightTv != null) {
            rightTv.setText(msg);
            rightTv.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(clickListener);
        }
    }

    public void setRightImgClick(int imageId, View.OnClickListener clickListener) {
        // Resource id 0 means no image and returns at once. The drawable is set as the view's
        // background, so it is stretched to the view's bounds.
        if (imageId == 0) return;
        ImageView rightImg = this.findViewById(R.id.img_right);
        RelativeLayout btnRight = this.findViewById(R.id.btn_right);
        if (rightImg != null) {
            rightImg.setBackgroundResource(imageId);
            rightImg.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(clickListener);
        }
    }

    /**
     * Same as setRightStrClick but leaves any click listener as it is.
     */
    public void setRightStr(String msg) {
        if (msg == null) return;
        TextView rightTv = this.findViewById(R.id.tv_right);

        if (rightTv != null) {
            rightTv.setText(msg);
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setRightImgClick but leaves any click listener as it is.
     */
    public void setRightImgId(int imageId) {
        if (imageId == 0) return;
        ImageView rightImg = this.findViewById(R.id.img_right);

        if (rightImg != null) {
            rightImg.setBackgroundResource(imageId);
            rightImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题文字
     *
     * @param msg
     */
    public void setTitleStr(String msg) {
        // Null keeps the current title. Any other text replaces it and makes tv_title visible.
        if (msg == null) return;
        TextView titleTv = this.findViewById(R.id.tv_title);

        if (titleTv != null) {
            titleTv.setText(msg);
            titleTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a new non-cancelable dialog on every call and shows it in place of the one before.
     */
    public void showDialog() {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(this)
                .setMessage("加载数据中...")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.build();

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Same as showDialog() but the caller decides whether the back key and a touch outside can
     * cancel the dialog.
     */
    public void showDialog(boolean isCancel, boolean isOutside) {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(this)
                .setMessage("加载数据中...")
                .setCancelable(isCancel)
                .setCanceledOnTouchOutside(isOutside);
        loadingDialog = loadBuilder.build();

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Shows a new non-cancelable dialog with the given text in place of the fixed loading message.
     */
    public void setDialogMessage(String msg) {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.build();

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing before the first show. The field keeps the dismissed dialog, so repeated calls
     * dismiss that same one again.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
