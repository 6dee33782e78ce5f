/*
 * Shows the tasks of one category, chosen by the "classify" id in the launching intent. initView
 * requests the tasks under REQUEST0 before setupTaskList builds the adapter. onSuccess refills the
 * shared tasks list in place and toggles the empty-state view. An item's take button opens a
 * dialog that either dials the poster or sends insertAccountOrder under REQUEST1. Success of that
 * request shows a toast, posts a MessageEvent and closes the activity.
 */
package com.bd.team.view.activity.index;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.bean.TaskBean;
import com.bd.team.event.MessageEvent;
import com.bd.team.presenter.TaskPresenter;
import com.bd.team.util.AppUtils;
import com.bd.team.dialog.ListDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

public class TaskActivity extends BaseMvpActivity {
    private TaskPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private ByRecyclerView recyclerView;
    private BaseByRecyclerViewAdapter adapter;
    private List<TaskBean> tasks = new ArrayList<>();
    /**
     * Category id read from the intent, 0 when the extra is absent. Every refresh reuses it, so
     * this screen never changes category.
     */
    private int classify = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initView() {
        presenter = new TaskPresenter();
        presenter.attachView(this);

        // Uses the category name that IndexFragment put in the intent as the screen title.
        setTitleStr(getIntent().getStringExtra("classifyName"));
        setLeftBtnClick();
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.task_list);
        classify = getIntent().getIntExtra("classify", 0);

        // The blocking dialog appears only for this first load; pull-to-refresh relies on its own
        // spinner.
        showDialog();
        // onSuccess uses adapter, which setupTaskList creates on the next line, so the result must
        // arrive after initView returns.
        presenter.selectTask(classify, RequestType.REQUEST0);

        setupTaskList();
    }

    @Override
    public void onSuccess(Object o, RequestType type) {
        switch (type) {
            case REQUEST0:
                dismissDialog();
                closeLoad(refreshLayout);
                // Clearing and refilling in place keeps the list instance the adapter was given by
                // setNewData.
                if (tasks.size() > 0) {
                    tasks.clear();
                }
                tasks.addAll((List<TaskBean>) o);
                if (tasks.size() > 0) {
                    recyclerView.setStateViewEnabled(false);
                } else {
                    recyclerView.setStateViewEnabled(true);
                }
                adapter.notifyDataSetChanged();
                break;
            // Taking a task ends this screen with finish, returning to whatever screen launched
            // it.
            case REQUEST1:
                showToast("任务已接受");
                dismissDialog();
                EventBus.getDefault().post(new MessageEvent(2, 1));
                finish();
                break;
        }
    }

    @Override
    public void onError(String error, RequestType type) {
        // Stops the pull-to-refresh spinner and shows the error text as a toast.
        closeLoad(refreshLayout);
        showToast(error);
    }

    private void setupTaskList() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh reloads the same category and does not show the dialog.
                presenter.selectTask(classify, RequestType.REQUEST0);
            }
        });
        adapter = new BaseRecyclerAdapter<TaskBean>(R.layout.item_task) {
            @Override
            protected void bindView(BaseByViewHolder<TaskBean> holder, TaskBean item, int position) {
                holder.itemView.findViewById(R.id.ll_background).setBackground(AppUtils.getItemBackground(TaskActivity.this));
                holder.setText(R.id.tv_task_title, item.getHeadline());
                holder.setText(R.id.tv_task_desc, "要求:" + item.getRequire() + "\n\n地址:" + item.getPlace());
                holder.setText(R.id.tv_task_money, "￥" + item.getMoney2());
                // Registering this child view sends taps on it to the OnItemChildClickListener set
                // on recyclerView below.
                holder.addOnClickListener(R.id.btn_get_task2);
            }
        };
        recyclerView.setOnItemChildClickListener(new ByRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (view.getId() == R.id.btn_get_task2) {
                    TaskBean taskBean = tasks.get(position);
                    // Same three-entry dialog as on the home screen: num 1 opens the dialer with
                    // the poster's number, num 2 takes the order, and num 0 does nothing.
                    new ListDialog(TaskActivity.this, new ArrayList<String>() {{add("联系人");add(taskBean.getName() + "  " + taskBean.getPhone());add("接单");}}, new ListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(String text, int num) {
                            switch (num) {
                                case 1:
                                    // 拨号：激活系统的拨号组件
                                    Intent intent = new Intent(Intent.ACTION_DIAL); // 意图：想要执行什么动作
                                    Uri data = Uri.parse("tel:" + taskBean.getPhone()); // 数据：动作执行的数据
                                    intent.setData(data);
                                    startActivity(intent); // 激活Activity组件
                                    break;
                                case 2:
                                    showDialog();
                                    // The success path is the REQUEST1 branch of onSuccess, which
                                    // closes this activity.
                                    presenter.insertAccountOrder(taskBean.getId(), RequestType.REQUEST1);
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });
        // 设置空布局
        recyclerView.setStateView(R.layout.error_page);
        // 初始化空布局为不可见
        recyclerView.setStateViewEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Binds the same tasks list that onSuccess clears and refills.
        adapter.setNewData(tasks);
    }
}
