/*
 * List fragment that BalanceActivity creates for each tab: a vertical ByRecyclerView inside a
 * SmartRefreshLayout, with a thin divider between rows and item_transaction_list as the row
 * layout. setupRecyclerView runs from initView after the views are found. It builds the adapter
 * and fills it with a fixed list of six entries, so each tab shows the same six rows.
 */
package com.bd.team.view.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpFragmentx;
import com.bd.team.decoration.GridDividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class TransactionListFragment extends BaseMvpFragmentx {
    private SmartRefreshLayout refreshLayout;
    private ByRecyclerView recyclerView;
    private View rootView;
    private BaseRecyclerAdapter<String> adapter;
    /**
     * The backing list handed to the adapter starts empty, and setupRecyclerView appends to it
     * rather than replacing it.
     */
    private List<String> items = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        setupRecyclerView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String msg, RequestType type) {

    }


    public void setType(int type) {

    }

    private void setupRecyclerView() {
        GridDividerDecoration gridDividerDecoration = new GridDividerDecoration();
        // The divider is 1.0 units thick in color_text_3. The decoration is added to the list
        // below, before the adapter is set.
        gridDividerDecoration.setDividerSize(1.0F);
        gridDividerDecoration.setDividerColor(this.getResources().getColor(R.color.color_text_3));
        adapter = new BaseRecyclerAdapter<String>(R.layout.item_transaction_list) {
            @Override
            protected void bindView(BaseByViewHolder<String> holder, String item, int position) {

            }


        };
        // view_nodata is registered as the state view, and the state view is then switched off
        // just before the data is set.
        recyclerView.setStateView(R.layout.view_nodata);
        recyclerView.addItemDecoration(gridDividerDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Six empty entries produce six rows. bindView has an empty body, so each row shows
        // item_transaction_list unchanged.
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        recyclerView.setStateViewEnabled(false);
        adapter.setNewData(items);
    }
}
