/*
 * Shows an order list with two tabs inside a pull-to-refresh layout. initView finds the views,
 * wires both tabs to onClick, builds the adapter over dataList and shows tab 0. After that,
 * onClick or an EventBus message with code 2 changes selectedTab and calls updateList, which
 * refills dataList with empty-string rows and switches which empty view is visible.
 */
package com.bd.team.order.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpFragmentx;
import com.bd.team.event.MessageEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseMvpFragmentx implements View.OnClickListener {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ByRecyclerView recyclerView;
    private LinearLayout doneTab;
    private LinearLayout pendingTab;
    private View doneEmptyView;
    private View pendingEmptyView;

    private BaseRecyclerAdapter adapter;

    /**
     * 0 is the list reached by pendingTab, 1 the one reached by doneTab; updateList changes
     * nothing for any other value.
     */
    private int selectedTab = 0;

    /**
     * Handed to the adapter once in setupRecyclerView; updateList clears and refills this same
     * list and then notifies the adapter instead of passing in a new one.
     */
    private List<String> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderfragment;
    }

    @Override
    public void initView(View rootView) {

        this.rootView = rootView;
        setLeftBtnInvisible();
        setTitleStr("订单");
        refreshLayout = this.rootView.findViewById(R.id.refreshLayout);
        recyclerView = this.rootView.findViewById(R.id.by_recycler_view);

        doneTab = this.rootView.findViewById(R.id.doneTab);
        pendingTab = this.rootView.findViewById(R.id.pendingTab);
        doneEmptyView = this.rootView.findViewById(R.id.doneEmptyView);
        pendingEmptyView = this.rootView.findViewById(R.id.pendingEmptyView);


        doneTab.setOnClickListener(this);
        pendingTab.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        // setupRecyclerView must run before updateList, which calls methods on adapter and would
        // throw NullPointerException while it is null.
        setupRecyclerView();
        selectedTab = 0;
        updateList();
    }

    private void setupRecyclerView() {
        // Each row inflates item_order_list_fragment and bindView sets nothing, so every row shows
        // the layout as inflated whatever its string.
        adapter = new BaseRecyclerAdapter<String>(R.layout.item_order_list_fragment) {
            @Override
            protected void bindView(BaseByViewHolder<String> holder, String s, int position) {
            }
        };

        recyclerView.setStateView(R.layout.layout_error_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(dataList);
    }

    /**
     * Tab 0 gets 8 rows, tab 1 gets 4; each branch shows its own empty view and makes the other
     * INVISIBLE, which hides it but keeps its layout space.
     */
    private void updateList() {
        if (selectedTab == 0) {
            dataList.clear();
            for (int i = 0; i < 8; i++) {
                dataList.add("");
            }
            adapter.notifyDataSetChanged();
            recyclerView.setStateViewEnabled(false);
            pendingEmptyView.setVisibility(View.VISIBLE);
            doneEmptyView.setVisibility(View.INVISIBLE);
        } else if (selectedTab == 1) {
            dataList.clear();
            for (int i = 0; i < 4; i++) {
                dataList.add("");
            }
            adapter.notifyDataSetChanged();
            recyclerView.setStateViewEnabled(false);
            pendingEmptyView.setVisibility(View.INVISIBLE);
            doneEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // doneTab maps to 1 and pendingTab to 0; clicking the tab already shown still rebuilds the
        // list.
        switch (v.getId()) {
            case R.id.doneTab:
                selectedTab = 1;
                updateList();
                break;
            case R.id.pendingTab:
                selectedTab = 0;
                updateList();
                break;
        }
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void onSuccess(Object obj, RequestType type) {
        switch (type) {

            case REQUEST0:
                break;
        }
    }

    @Override
    public void onError(String errorMsg, RequestType type) {

    }

    /**
     * EventBus delivers this on the main thread, so updateList may touch views. Only code 2 is
     * acted on, and its data must be a non-null Integer or the cast throws; a value other than 0
     * or 1 changes selectedTab but leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 2) {
            selectedTab = (int) messageEvent.getData();
            updateList();
        }
    }
}
