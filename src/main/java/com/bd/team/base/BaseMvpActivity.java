/*
 * Abstract base for presenter-driven screens. It implements BaseView by routing showLoading and
 * hideLoading to one loading dialog and showToast to ToastUtil. onCreate sets up the translucent
 * status bar, inflates the layout, registers with EventBus, records display metrics and an
 * external files path, and calls initView; it then sizes an optional view_sbar to the status-bar
 * height and calls JMainApplication.addActivity. onDestroy undoes these steps in turn. Unlike the
 * other bases, showDialog reuses an existing dialog, while setDialogMessage replaces it.
 */
package com.bd.team.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.event.MessageEvent;
import com.bd.team.util.SpUtil;
import com.bd.team.util.StatusBarConfig;
import com.bd.team.util.ToastUtil;
import com.bd.team.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.lang.reflect.Method;
import java.util.List;

import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 activity基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends Activity implements BaseView {

    /**
     * Assigned outside this class; onDestroy detaches it only when it is non-null.
     */
    public P mMvpPresenter;
    public Intent intent;
    /**
     * Each activity holds its own dialog, built with its own context. onDestroy dismisses and
     * clears it.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadBuilder;
    public SpUtil spUtil;
    /**
     * Filled in onCreate with the default display's metrics, sizes in pixels.
     */
    public DisplayMetrics outMetrics;
    /**
     * Set in onCreate to the app's external files directory or, when that is null, to the external
     * storage path plus /Android/data/ and the package name.
     */
    public String m_ExternalDirFullAbsPathStrPt;
    public View decorView;

    @Override
    public void hideLoading() {

        dismissDialog();
    }

    /**
     * Divides the diagonal in pixels by 160 times density. For example, a 1080x1920 screen at
     * density 3 gives sqrt(1080² + 1920²) ≈ 2202.9 pixels, and 2202.9 / 480 ≈ 4.59.
     */
    public static double getScreenPhysicalSize(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        return diagonalPixels / (160 * dm.density);
    }

    @Override
    public void showLoading() {

        // Reuses any existing dialog, so after showLoading(msg) a later showLoading() shows that
        // same message again.
        showDialog();
    }

    @Override
    public void showLoading(String msg) {

        // Always builds a new dialog with msg in place of the previous one.
        setDialogMessage(msg);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension and returns it in pixels; the
        // lookup result replaces the initial 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarConfig tintManager = new StatusBarConfig(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
            // layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        Window window = getWindow();
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        spUtil = SpUtil.getInstance(this);
        decorView = window.getDecorView();

        WindowManager wm = this.getWindowManager();
        this.outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(this.outMetrics);
        // getExternalFilesDir(null) can return null, for example when external storage is
        // unavailable, so a path is then built by hand.
        if (this.getExternalFilesDir(null)!=null){
            m_ExternalDirFullAbsPathStrPt = this.getExternalFilesDir(null).getPath();
        }else {
            m_ExternalDirFullAbsPathStrPt = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this.getApplicationContext().getPackageName();
        }
        // initView runs before the view_sbar sizing below, so during initView that view still has
        // its XML height.
        initView();
        View view_sbar = findViewById(R.id.view_sbar);
        if (view_sbar != null) {
            // LinearLayout params are set, so view_sbar is expected to sit in a LinearLayout; its
            // height becomes the status-bar height, which pushes content below the translucent
            // bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            view_sbar.setLayoutParams(layoutParams);
        }

        // Paired with removeActivity in onDestroy.
        JMainApplication.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed so its window does not outlive the activity.
        dismissDialog();
        // Clearing the field means a later showDialog builds a fresh dialog instead of reusing
        // this one.
        loadingDialog = null;
        if (mMvpPresenter != null) {
            //检查Activity是否有Presenter 如果有则回收
            mMvpPresenter.detachView();
        }

        JMainApplication.removeActivity(this);
    }


    /**
     * The framework resource gives the default, and the qemu.hw.mainkeys property overrides it:
     * "1" means no bar and "0" forces one. Reflection failures keep the default.
     */
    public boolean checkDeviceHasNavigationBar() {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean haveNav = false;
        Resources resources = getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = resources.getBoolean(id);
        }

        // 判断是否有navigation bar
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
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


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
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
     * Keeps the reference after dismissing, which lets showDialog show the same dialog again.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*****************************
     * 修改弹窗显示的内容
     ************************/

    public void setDialogMessage(String message) {
        // Always rebuilds the dialog, unlike showDialog, which reuses it. The one it replaces is
        // dismissed first.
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

    public String getText(EditText editText) {
        // Trims leading and trailing whitespace, so text made only of spaces becomes an empty
        // string.
        return editText.getText().toString().trim();
    }


    /*************************************
     * 显示弹窗
     *************************************/

    public void showDialog() {

        // A dialog is built only when none exists; after that, the same instance is shown again
        // with whatever message and flags it was built with.
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            builder.setMessage("加载数据中...");
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            loadBuilder = builder;
            loadingDialog = loadBuilder.build();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }


    /***********************************
     * 显示弹窗
     * @param cancelable              点击返回键是否可以取消
     * @param canceledOnTouchOutside 点击外部是否可以取消
     **************************************/
    public void showDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // When a dialog already exists, these flags are not applied and the existing dialog keeps
        // its earlier settings.
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            builder.setMessage("加载数据中...");
            builder.setCancelable(cancelable);
            builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadBuilder = builder;
            loadingDialog = loadBuilder.build();
        }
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
        // Tapping the left area finishes the activity.
        if (layout_left != null) {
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
     * The listener goes on right_layout, so the whole right area is tappable. Because right_layout
     * is used without a null check, a layout that has tv_right must also contain it.
     */
    public void setRightStrClick(String title, View.OnClickListener onClickListener) {
        if (title == null) {
            return;

        }
        TextView tv = findViewById(R.id.tv_right);
        RelativeLayout right_layout = findViewById(R.id.right_layout);
        if (tv != null) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);

            right_layout.setOnClickListener(onClickListener);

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
        // Like setRightStrClick, this attaches the listener to right_layout, which must exist
        // whenever iv_right does.
        if (id == 0) {
            return;
        }
        ImageView iv = findViewById(R.id.iv_right);
        RelativeLayout right_layout = findViewById(R.id.right_layout);

        if (iv != null) {
            iv.setBackgroundResource(id);
            iv.setVisibility(View.VISIBLE);
            right_layout.setOnClickListener(onClickListener);
        }
    }

    // 在onDestroy时自动解除订阅
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // The scope comes from this activity used as a LifecycleOwner, ending at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) this, Lifecycle.Event.ON_DESTROY));
    }


    //注册订阅者订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent msg) {

    }
    /**
     * Ends refresh and load-more 500 ms later. Must be called on a thread with a Looper, since
     * new Handler() binds to it.
     */
    public static void closeLoad(final SmartRefreshLayout smartRefreshLayout) {

        // Both finish calls pass true, marking the refresh and the load-more as successful.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
            }
        }, 500);

    }

    /**
     * Uses the same paging rule as the fragment version but has no empty-state view. Null or empty
     * input clears the list and returns -1, page 1 replaces the list, and fewer than 10 items
     * returns -1. For example, pageNo 3 with 10 items appends them and returns 3.
     */
    public static int refreshData(List arrayList, int pageNo, List dataList, BaseRecyclerAdapter recyclerViewHolder, CommonAdapter adapter) {
        if (arrayList == null || arrayList.size() == 0) {
            pageNo = -1;
            dataList.clear();

        } else {
            if (pageNo == 1) {
                dataList.clear();
            }
            if (arrayList.size() < 10) {
                //说明只有一页数据
                pageNo = -1;
            }
        }

        if (arrayList != null) {
            dataList.addAll(arrayList);
        }
        // recyclerViewHolder takes priority; adapter must be non-null when recyclerViewHolder is
        // null.
        if (recyclerViewHolder == null) {
            adapter.notifyDataSetChanged();
        } else {
            recyclerViewHolder.notifyDataSetChanged();
        }
        return pageNo;

    }

}
