/*
 * Base fragment that registers with EventBus when its view is created and unregisters when the
 * view or the fragment is destroyed. It keeps one loading dialog built on the host activity, and
 * each show call dismisses it and builds a new one. Static helpers finish a SmartRefreshLayout
 * after a delay and merge a fetched page into a list, returning the next-page marker, so list
 * screens can use them without a fragment instance.
 */
package com.bd.team.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bd.team.JMainApplication;
import com.bd.team.util.ToastUtil;
import com.bd.team.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import me.jingbin.library.adapter.BaseRecyclerAdapter;

/**
 * @描述 baseFragment基类
 */

public class BaseFragmentx extends Fragment {

    public HashMap<String, Object> params;

    protected View rootView;
    /**
     * Each fragment holds its own dialog. Every show call dismisses the one it replaces.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog.Builder loadBuilder;

    /**
     * Dismisses but keeps the reference; before any dialog has been built it does nothing.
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
        dismissDialog();
        // getActivity() supplies the context, so the dialog methods need the fragment to be
        // attached.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /*************************************
     * 显示弹窗
     *************************************/
    public void showDialog() {
        dismissDialog();
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity());
        builder.setMessage("加载数据中...");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses that override onCreateView must call super for this registration to happen.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistration runs both here and in onDestroy, so by the second call the subscriber has
        // already been removed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public Intent intent;

    public void showToast(String msg) {
        // Uses the application context, so a toast still shows when getActivity() would return
        // null.
        ToastUtil.show(JMainApplication.getInstance(), msg);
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
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity());
        builder.setMessage("加载数据中...");
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadBuilder = builder;
        loadingDialog = loadBuilder.build();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Ends refresh and load-more 500 ms later. new Handler() binds to the calling thread's Looper,
     * so call this from the main thread.
     * smartRefreshLayout must be non-null because it is only dereferenced later, inside the
     * runnable.
     */
    public static void closeLoad(final SmartRefreshLayout smartRefreshLayout) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
            }
        }, 500);

    }

    /**
     * Merges one fetched page into dataList and returns the page marker, where -1 means no further
     * pages. Null or empty input clears the list on any page, page 1 replaces the list, and fewer
     * than 10 items marks the last page. For example, pageNo 2 with 4 items appends them and
     * returns -1, while pageNo 1 with 10 items replaces the list and returns 1 unchanged.
     */
    public static int refreshData(List arrayList, int pageNo, List dataList, BaseRecyclerAdapter recyclerViewHolder, CommonAdapter adapter, LinearLayout layout_no_data) {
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
        // recyclerViewHolder takes priority; adapter is used only when recyclerViewHolder is null,
        // and it must then be non-null.
        if (recyclerViewHolder == null) {
            adapter.notifyDataSetChanged();
        } else {
            recyclerViewHolder.notifyDataSetChanged();
        }

        // The empty-state view shows when dataList ends up empty and hides otherwise; a null
        // layout skips this step.
        if (layout_no_data!=null){
            if (dataList!=null&&dataList.size()>0){
                layout_no_data.setVisibility(View.GONE);
            }else {
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }
        return pageNo;

    }

    /**
     * Moves focus to the first child of the activity's content frame so that no input field starts
     * focused; from Android O it also turns off the default focus highlight on that view. The
     * fragment must be attached and the content frame must have a child.
     */
    public void setRootViewDefaultFocusHighlight() {
        ViewGroup contentView = getActivity().findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rootView.setDefaultFocusHighlightEnabled(false);
        }
    }
}
