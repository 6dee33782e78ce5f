/*
 * Runs the main screen as a ViewPager of three prebuilt fragments with a bottom bar of three tabs.
 * currentTab is the shared state: tab clicks, page swipes, selectTab and an EventBus message all
 * set it and then call updateTabs, which repaints the bar and moves the pager to that page. It
 * starts at 1, so the screen opens on the task page. Back key handling happens in
 * dispatchKeyEvent, ahead of the normal key callbacks.
 */
package com.bd.team.view.activity.other;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bd.team.R;
import com.bd.team.base.BaseFragmentActivity;
import com.bd.team.event.MessageEvent;
import com.bd.team.order.ui.OrderFragment;
import com.bd.team.view.activity.index.IndexFragment;
import com.bd.team.view.activity.mine.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen built on a ViewPager with a bottom tab bar. Tab index, page index and list position
 * share one order: 0 order, 1 task, 2 mine. Two Back presses within 2 seconds close it.
 */
public class GroupFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private LinearLayout orderTab;
    private LinearLayout taskTab;
    private LinearLayout mineTab;
    private ImageView orderIcon;
    private ImageView taskIcon;
    private ImageView mineIcon;
    private TextView orderText;
    private TextView taskText;
    private TextView mineText;

    private OrderFragment orderFragment;
    private IndexFragment taskFragment;
    private ProfileFragment mineFragment;

    private List<Fragment> fragments;

    /**
     * Index into fragments and into the tab bar; any value other than 0, 1 or 2 leaves every tab
     * grey in updateTabs.
     */
    private int currentTab = 1;

    /**
     * Time of the last Back press that showed the toast; 0 means none yet, so the first press
     * always warns.
     */
    private long lastBackPressTime = 0L;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is consumed here; the matching ACTION_UP still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: a press at 10,000 ms warns and stores 10,000; a press at 11,500 ms is
                // 1,500 ms later and finishes; a press at 12,500 ms instead warns again and
                // restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime < 2 * 1000) {
                    finish();
                } else {

                    Toast.makeText(this, "再点一次将退出程序！", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored; only the three tab layouts are registered with this
        // listener.
        switch (view.getId()) {
            case R.id.tab_order:
                currentTab = 0;
                updateTabs();
                break;
            case R.id.tab_task:
                currentTab = 1;
                updateTabs();
                break;
            case R.id.tab_mine:
                currentTab = 2;
                updateTabs();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_fragment;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        orderTab = findViewById(R.id.tab_order);
        taskTab = findViewById(R.id.tab_task);
        mineTab = findViewById(R.id.tab_mine);
        orderIcon = findViewById(R.id.order_icon);
        taskIcon = findViewById(R.id.task_icon);
        mineIcon = findViewById(R.id.mine_icon);
        orderText = findViewById(R.id.order_text);
        taskText = findViewById(R.id.task_text);
        mineText = findViewById(R.id.mine_text);

        orderTab.setOnClickListener(this);
        taskTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        setupViewPager();
    }

    private void setupViewPager() {
        // The fragments are created once here and handed out by getItem, so the list order fixes
        // which page each tab shows.
        fragments = new ArrayList<>();
        orderFragment = new OrderFragment();
        taskFragment = new IndexFragment();
        mineFragment = new ProfileFragment();

        fragments.add(orderFragment);
        fragments.add(taskFragment);
        fragments.add(mineFragment);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabs();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the listener is attached, so moving to the start page can reach
        // onPageSelected and paint the tab bar.
        viewPager.setCurrentItem(currentTab, true);
    }

    private void updateTabs() {
        // Every tab is first reset to its unselected icon and colour, so only the one matched
        // below ends up highlighted.
        orderIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_order));
        orderText.setTextColor(getResources().getColor(R.color.cursor_color));
        taskIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_home));
        taskText.setTextColor(getResources().getColor(R.color.cursor_color));
        mineIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_mine));
        mineText.setTextColor(getResources().getColor(R.color.cursor_color));

        switch (currentTab) {
            case 0:
                orderIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_order_selected));
                orderText.setTextColor(getResources().getColor(R.color.main_red));
                break;
            case 1:
                taskIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_home_selected));
                taskText.setTextColor(getResources().getColor(R.color.main_red));
                break;
            case 2:
                mineIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tab_mine_selected));
                mineText.setTextColor(getResources().getColor(R.color.main_red));
                break;
        }

        // When called from onPageSelected the pager is already on this item, so no new page is
        // selected and the callbacks do not loop.
        viewPager.setCurrentItem(currentTab, true);
    }

    /**
     * Public entry for switching tabs from outside; index must be 0 to 2, as for currentTab.
     */
    public void selectTab(int index) {
        currentTab = index;
        updateTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void refreshMessages(MessageEvent event) {
        // Code 2 jumps to the order tab; any other code is ignored.
        if (event.getCode() == 2) {
            currentTab = 0;
            updateTabs();
        }
    }
}
