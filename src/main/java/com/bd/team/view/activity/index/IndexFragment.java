/*
 * Builds the home screen: a banner, a category grid and a task list, all loaded through
 * TaskPresenter, plus the device's city. initView wires the listeners and fires three presenter
 * requests: REQUEST2 for banner images, REQUEST3 for categories and REQUEST0 for tasks. It then
 * builds the lists in setupViews and asks for location permission. onSuccess switches on the
 * request tag to refill the shared lists tasks, classifies and bannerImages. Taking a task sends
 * REQUEST1; its success reloads tasks, switches the host to tab 0 and posts a MessageEvent. The
 * city comes from a last known location, a Geocoder lookup on a worker thread, and a Handler
 * message that sets the city text.
 */
package com.bd.team.view.activity.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bd.team.JMainApplication;
import com.bd.team.R;
import com.bd.team.api.BannerHolder;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpFragmentx;
import com.bd.team.bean.BannerBean;
import com.bd.team.bean.ClassifyBean;
import com.bd.team.bean.TaskBean;
import com.bd.team.event.MessageEvent;
import com.bd.team.presenter.TaskPresenter;
import com.bd.team.util.AppUtils;
import com.bd.team.util.PermissionHelper;
import com.bd.team.util.ToastUtil;
import com.bd.team.view.activity.other.GroupFragmentActivity;
import com.bd.team.dialog.ListDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends BaseMvpFragmentx {
    private TaskPresenter presenter;
    private View rootView;
    private ConvenientBanner banner;
    private SmartRefreshLayout refreshLayout;
    private ByRecyclerView taskList;
    private ByRecyclerView classifyList;
    private LinearLayout publishButton;
    private EditText searchInput;
    private ImageView searchButton;
    private TextView cityText;
    private BaseByRecyclerViewAdapter taskAdapter;
    private BaseByRecyclerViewAdapter classifyAdapter;
    private CBViewHolderCreator bannerAdapter;
    /**
     * Null until the first Geocoder lookup finishes; the worker thread writes it and mHandler
     * reads it after message 1 arrives.
     */
    private List<Address> addresses;
    /**
     * The same list instance is handed to taskAdapter by setNewData, so onSuccess clears and
     * refills it in place rather than replacing it.
     */
    private List<TaskBean> tasks = new ArrayList<>();
    private List<ClassifyBean> classifies = new ArrayList<>();
    /**
     * Holds only the image value of each BannerBean and is passed to banner.setPages each time
     * setupBanner runs.
     */
    private List<String> bannerImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initView(View view) {
        // The presenter is attached before any request so that its onSuccess and onError callbacks
        // reach this fragment.
        presenter = new TaskPresenter();
        presenter.attachView(this);
        rootView = view;
        banner = view.findViewById(R.id.banner);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        taskList = rootView.findViewById(R.id.task_list);
        classifyList = rootView.findViewById(R.id.classify_list);
        publishButton = rootView.findViewById(R.id.ll_publish_task);
        searchInput = rootView.findViewById(R.id.et_search);
        searchButton = rootView.findViewById(R.id.iv_search_btn);
        cityText = rootView.findViewById(R.id.tv_location);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty search box loads every task with classify -1; any text searches by
                // headline instead. Both use REQUEST0, so either result replaces the list shown.
                if (TextUtils.isEmpty(getText(searchInput))) {
                    showDialog();
                    presenter.selectTask(-1, RequestType.REQUEST0);
                } else {
                    showDialog();
                    presenter.selectTaskByHeadline(getText(searchInput), RequestType.REQUEST0);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query, but returning true consumes
                // every editor action, search or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(getText(searchInput))) {
                        showDialog();
                        presenter.selectTask(-1, RequestType.REQUEST0);
                    } else {
                        showDialog();
                        presenter.selectTaskByHeadline(getText(searchInput), RequestType.REQUEST0);
                    }
                }
                return true;
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PublishTaskActivity.class));
            }
        });

        // onSuccess calls notifyDataSetChanged on taskAdapter and classifyAdapter, which
        // setupViews creates just below, so these results must be delivered after initView
        // returns.
        presenter.selectSwiper(RequestType.REQUEST2);
        presenter.selectClassify(RequestType.REQUEST3);
        presenter.selectTask(-1, RequestType.REQUEST0);
        setupViews();
        // onResume repeats this request, so the city is also refreshed when the user comes back to
        // this screen.
        requestLocationPermission();
    }

    @Override
    public void onSuccess(Object o, RequestType type) {
        switch (type) {
            case REQUEST0:
                dismissDialog();
                closeLoad(refreshLayout);
                // Clearing in place keeps the reference the adapter holds. For example, 5 old
                // tasks and 3 new ones leave exactly 3.
                if (tasks.size() > 0) {
                    tasks.clear();
                }
                tasks.addAll((List<TaskBean>) o);
                // The error_page state view is shown only for an empty result, such as a headline
                // search that matches nothing.
                if (tasks.size() > 0) {
                    taskList.setStateViewEnabled(false);
                } else {
                    taskList.setStateViewEnabled(true);
                }
                taskAdapter.notifyDataSetChanged();
                break;
            // REQUEST1 is the take-order result. It reloads tasks with the same empty-or-search
            // rule as the search button, then casts the host activity to GroupFragmentActivity, so
            // this fragment must live inside that activity.
            case REQUEST1:
                if (TextUtils.isEmpty(getText(searchInput))) {
                    showDialog();
                    presenter.selectTask(-1, RequestType.REQUEST0);
                } else {
                    showDialog();
                    presenter.selectTaskByHeadline(getText(searchInput), RequestType.REQUEST0);
                }
                dismissDialog();
                ((GroupFragmentActivity) getActivity()).selectTab(0);
                EventBus.getDefault().post(new MessageEvent(2, 1));
                break;
            case REQUEST2:
                dismissDialog();
                if (bannerImages.size() > 0) {
                    bannerImages.clear();
                }
                // Each pass rebuilds the banner from scratch, so a refresh replaces the old pages
                // instead of adding to them.
                for (BannerBean bannerBean : (List<BannerBean>) o) {
                    bannerImages.add(bannerBean.getImage());
                }
                setupBanner();
                break;
            case REQUEST3:
                dismissDialog();
                if (classifies.size() > 0) {
                    classifies.clear();
                }
                classifies.addAll((List<ClassifyBean>) o);
                classifyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onError(String error, RequestType type) {
        // The presenter has already hidden the loading dialog; the refresh spinner stops here.
        closeLoad(refreshLayout);
        showToast(error);
    }

    @Override
    public void showLoading() {
        showDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the automatic page turning that setupBanner starts.
        banner.stopTurning();
    }

    private void setupViews() {
        // Pull to refresh reloads all three sources. Only the task request shows the dialog, and
        // the spinner is closed by closeLoad in the REQUEST0 success branch or in onError.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.selectSwiper(RequestType.REQUEST2);
                presenter.selectClassify(RequestType.REQUEST3);
                if (TextUtils.isEmpty(getText(searchInput))) {
                    showDialog();
                    presenter.selectTask(-1, RequestType.REQUEST0);
                } else {
                    showDialog();
                    presenter.selectTaskByHeadline(getText(searchInput), RequestType.REQUEST0);
                }
            }
        });
        classifyAdapter = new BaseRecyclerAdapter<ClassifyBean>(R.layout.item_classify) {
            @Override
            protected void bindView(BaseByViewHolder<ClassifyBean> holder, ClassifyBean item, int position) {
                holder.setText(R.id.tv_classify_name, item.getName());
                // Picks the icon by matching the category name against five fixed names; any other
                // name gets no setImageDrawable call.
                switch (item.getName()) {
                    case "同城寻物":
                        holder.setImageDrawable(R.id.iv_classify, getResources().getDrawable(R.mipmap.tcxw));
                        break;
                    case "同城跑腿":
                        holder.setImageDrawable(R.id.iv_classify, getResources().getDrawable(R.mipmap.tcpt));
                        break;
                    case "游戏陪练":
                        holder.setImageDrawable(R.id.iv_classify, getResources().getDrawable(R.mipmap.yxpl));
                        break;
                    case "家政服务":
                        holder.setImageDrawable(R.id.iv_classify, getResources().getDrawable(R.mipmap.jzfw));
                        break;
                    case "工程临时工":
                        holder.setImageDrawable(R.id.iv_classify, getResources().getDrawable(R.mipmap.gclsg));
                        break;
                }
            }
        };
        classifyList.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The category name becomes TaskActivity's title, and the id is the filter
                // TaskActivity passes to selectTask.
                intent = new Intent(getActivity(), TaskActivity.class);
                intent.putExtra("classifyName", classifies.get(position).getName());
                intent.putExtra("classify", classifies.get(position).getId());
                startActivity(intent);
            }
        });
        // Lays the categories out in three columns, so six categories fill two rows.
        classifyList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        classifyList.setAdapter(classifyAdapter);
        // Binds the same classifies list that onSuccess refills for REQUEST3.
        classifyAdapter.setNewData(classifies);

        taskAdapter = new BaseRecyclerAdapter<TaskBean>(R.layout.item_task) {
            @Override
            protected void bindView(BaseByViewHolder<TaskBean> holder, TaskBean item, int position) {
                holder.itemView.findViewById(R.id.ll_background).setBackground(AppUtils.getItemBackground(getActivity()));
                holder.setText(R.id.tv_task_title, item.getHeadline());
                // The requirement and the address are joined by a blank line in a single text
                // view.
                holder.setText(R.id.tv_task_desc, "要求:" + item.getRequire() + "\n\n地址:" + item.getPlace());
                holder.setText(R.id.tv_task_money, "￥" + item.getMoney2());
                // Registering this child view sends taps on it to the OnItemChildClickListener set
                // on taskList below.
                holder.addOnClickListener(R.id.btn_get_task2);
            }
        };
        taskList.setOnItemChildClickListener(new ByRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (view.getId() == R.id.btn_get_task2) {
                    TaskBean taskBean = tasks.get(position);
                    // The dialog's three entries are a heading, the poster's name with phone
                    // number, and the take-order entry. The switch acts only on num 1 and 2, so
                    // num 0 does nothing.
                    new ListDialog(getActivity(), new ArrayList<String>() {{add("联系人");add(taskBean.getName() + "  " + taskBean.getPhone());add("接单");}}, new ListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(String text, int num) {
                            switch (num) {
                                case 1:
                                    // 拨号：激活系统的拨号组件
                                    Intent intent = new Intent(Intent.ACTION_DIAL); // 意图：想要执行什么动作
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call.
                                    Uri data = Uri.parse("tel:" + taskBean.getPhone()); // 数据：动作执行的数据
                                    intent.setData(data);
                                    startActivity(intent); // 激活Activity组件
                                    break;
                                case 2:
                                    showDialog();
                                    // The result comes back through onSuccess under REQUEST1,
                                    // which reloads the list and switches tabs.
                                    presenter.insertAccountOrder(taskBean.getId(), RequestType.REQUEST1);
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });
        // 设置空布局
        taskList.setStateView(R.layout.error_page);
        // 初始化空布局为不可见
        taskList.setStateViewEnabled(false);
        // Vertical, non-reversed list. Its layout manager and the state view are set before the
        // adapter is attached.
        taskList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        taskList.setAdapter(taskAdapter);
        taskAdapter.setNewData(tasks);
    }

    private void setupBanner() {
        // A new creator is built on each call, and each page gets a BannerHolder bound to the root
        // view's context.
        bannerAdapter = new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_banner;
            }

            @Override
            public Holder createHolder(View itemView) {
                //实例化CBViewHolderCreator复写创建ViewHolder方法
                return new BannerHolder(rootView.getContext(), itemView);
            }
        };
        banner.setPages(bannerAdapter, bannerImages);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        //设置指示器
        banner.setPageIndicator(new int[]{R.mipmap.icon_circle_unselect, R.mipmap.icon_circle_selected});
        //设置指示器居右
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // The banner is notified of the new pages before auto-turning starts, so turning runs over
        // the current image list.
        banner.notifyDataSetChanged();
        //设置自动翻页
        banner.startTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        new PermissionHelper(getActivity(), permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // Locating goes ahead only when the GPS provider is on; locate itself then prefers
                // the network provider when it is enabled.
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locate();
                } else {
                    showToast("请打开定位服务");
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.show(JMainApplication.getAppContext(), "请先获得权限");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && addresses != null && !addresses.isEmpty()) {
                String cityName = addresses.get(0).getLocality();
                cityText.setText(cityName);
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(false);//不需要获取海拔信息
        criteria.setBearingRequired(false);//不需要获取方位信息
        criteria.setCostAllowed(false);//是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//耗电量，设置为低耗电
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Picks the network provider first, then GPS. If neither is enabled, it shows a toast and
        // returns.
        String provider = null;
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            ToastUtil.show(getContext(), "provider 获取失败");
            return;
        }
        // The check fails only when both fine and coarse location are denied; either grant is
        // enough to continue.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(getContext(), "权限未授权，请先授权定位权限");
            return;
        }
        // getLastKnownLocation returns a cached fix and does not request a new one. With no cached
        // fix it returns null and the failure toast is shown.
        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            //不为空,取经纬度
            final double longitude = location.getLongitude();
            final double latitude = location.getLatitude();
            //启动线程查询地址
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        mHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            ToastUtil.show(getContext(), "定位失败");
        }
    }
}
