/*
 * Base for MVP fragments. onCreateView inflates the subclass layout once into rootView, calls
 * initView each time a view is created and registers with the default EventBus. onDestroyView
 * unregisters and detaches the presenter. Loading and toast calls use the fragment's own
 * LoadingDialog built on its host activity, and the title bar helpers search for their ids inside
 * rootView, so they only work after onCreateView. Two static helpers serve list screens:
 * refreshData merges one page of results and reports whether more pages may follow, and closeLoad
 * ends a SmartRefreshLayout's refresh and load-more after a delay.
 */
package com.bd.team.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.event.MessageEvent;
import com.bd.team.util.ToastUtil;
import com.bd.team.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

import me.jingbin.library.adapter.BaseRecyclerAdapter;

public abstract class BaseMvpFragmentx<P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * Set by the first onCreateView, so later calls return the same view tree instead of inflating
     * again.
     */
    protected View rootView;
    protected P mMvpPresenter;
    /**
     * Each fragment holds its own dialog, apart from its activity's. Every show call dismisses
     * the one it replaces.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadBuilder;
    public Intent intent;
    public HashMap<String, Object> params;

    /**
     * The Handler binds to the calling thread's Looper, so this must be called from a thread that
     * has one, usually the main thread. After 500 ms both the refresh and the load-more are ended,
     * with success reported.
     */
    public static void closeLoad(SmartRefreshLayout refreshLayout) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
        }, 500);
    }


    /**
     * n is the page just loaded. The return value stays n while more pages may follow and becomes
     * -1 once none do. A null or empty page clears data and returns -1. Page 1 replaces data, and
     * later pages append. A page of fewer than 10 items is taken as the last. For example, n=1
     * with 10 items leaves 10 in data and returns 1, and n=2 with 4 items appends to 14 and
     * returns -1.
     */
    public static int refreshData(List arrayList, int n, List data, BaseRecyclerAdapter adapter, CommonAdapter commonAdapter, LinearLayout nullLayout) {
        if (arrayList == null || arrayList.size() == 0) {
            n = -1;
            data.clear();
        } else {
            if (n == 1) {
                data.clear();
            }
            if (arrayList.size() < 10) {
                n = -1;
            }
        }

        if (arrayList != null) {
            data.addAll(arrayList);
        }
        // When no BaseRecyclerAdapter is passed, commonAdapter must be non-null, because it is
        // notified instead.
        if (adapter == null) {
            commonAdapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
        // The optional empty-state view is shown only when data ended up empty.
        if (nullLayout != null) {
            if (data != null && data.size() > 0) {
                nullLayout.setVisibility(View.GONE);
            } else {
                nullLayout.setVisibility(View.VISIBLE);
            }
        }


        return n;
    }


    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    /**
     * The message argument is ignored, and the dialog always shows the fixed loading text.
     */
    @Override
    public void showLoading(String msg) {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * Uses the application instance as context, so the toast does not depend on the fragment still
     * having an activity.
     */
    @Override
    public void showToast(String msg) {
        ToastUtil.show(JMainApplication.getInstance(), msg);
    }

    /**
     * Tied to the fragment's own ON_DESTROY, which comes after onDestroyView, not to the view's
     * lifecycle.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView from an earlier view is returned again instead of being reinflated. initView
        // still runs on every call, so it must cope with running again on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initView(rootView);
        // onDestroyView unregisters, so a recreated view registers again. The check avoids the
        // exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // The bus and presenter are released with the view, while the fragment object itself may
        // live on, for example on the back stack.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != mMvpPresenter) {
            mMvpPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //注册订阅者订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent msg) {

    }

    public String getText(EditText editText) {
        return editText.getText().toString();
    }


    /**
     * Same span rules as the activity's version: characters from start up to end take the colour
     * resource.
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
        // rootView must already be set. A tap finishes the host activity, not just this fragment.
        LinearLayout backBtn = rootView.findViewById(R.id.btn_left);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 设置左按钮不可见
     */

    public void setLeftBtnInvisible() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        LinearLayout backBtn = rootView.findViewById(R.id.btn_left);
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
        // Null text returns at once. The listener goes on the btn_right container and is attached
        // only when tv_right is found in rootView.
        if (msg == null) return;
        TextView rightTv = rootView.findViewById(R.id.tv_right);
        RelativeLayout btnRight = rootView.findViewById(R.id.btn_right);

        if (rightTv != null) {
            rightTv.setText(msg);
            rightTv.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(clickListener);
        }
    }

    public void setRightImgClick(int imageId, View.OnClickListener clickListener) {
        // Resource id 0 means no image. The drawable becomes the view's background, stretched to
        // its bounds.
        if (imageId == 0) return;
        ImageView rightImg = rootView.findViewById(R.id.img_right);
        RelativeLayout btnRight = rootView.findViewById(R.id.btn_right);
        if (rightImg != null) {
            rightImg.setBackgroundResource(imageId);
            rightImg.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(clickListener);
        }
    }

    public void setRightStr(String msg) {
        if (msg == null) return;
        TextView rightTv = rootView.findViewById(R.id.tv_right);

        if (rightTv != null) {
            rightTv.setText(msg);
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImgId(int imageId) {
        if (imageId == 0) return;
        ImageView rightImg = rootView.findViewById(R.id.img_right);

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
        TextView titleTv = rootView.findViewById(R.id.tv_title);

        if (titleTv != null) {
            titleTv.setText(msg);
            titleTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs the fragment to be attached, since getActivity supplies the dialog's context.
     */
    public void showDialog() {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(getActivity())
                .setMessage("加载数据中...")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        loadingDialog = loadBuilder.build();

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Same as showDialog() but the caller decides whether the back key and a touch outside can
     * cancel the dialog.
     */
    public void showDialog(boolean isCancel, boolean isOutside) {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(getActivity())
                .setMessage("加载数据中...")
                .setCancelable(isCancel)
                .setCanceledOnTouchOutside(isOutside);
        loadingDialog = loadBuilder.build();

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Shows a new non-cancelable dialog with the given text in place of the fixed loading message.
     */
    public void setDialogMessage(String msg) {
        dismissDialog();
        loadBuilder = new LoadingDialog.Builder(getActivity())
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
     * reach that same one.
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Moves focus to the first child of the activity's content frame, which pulls it away from any
     * input field on the page. The local rootView here is that activity-level view and hides the
     * fragment's field of the same name. From API 26 the default focus highlight is turned off, so
     * the focused root is not drawn highlighted.
     */
    public void setRootViewDefaultFocusHighlight() {
        ViewGroup contentView = getActivity().findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//可以去聚焦
            rootView.setDefaultFocusHighlightEnabled(false);
        }

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
