/*
 * Balance screen with two tabs, balance details and withdrawal details, each backed by its own
 * TransactionListFragment in a ViewPager. setupTabs builds the tabs and fragments in the order of
 * tabTitles, so tab i and page i match. It then links the tab strip and the pager and opens page
 * currentIndex. The title bar has no back button, and its detail icon is routed to onClick.
 */
package com.bd.team.view.activity.mine;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bd.team.R;
import com.bd.team.api.RequestType;
import com.bd.team.base.BaseMvpFragmentActivity;
import com.bd.team.widget.custom.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseMvpFragmentActivity implements View.OnClickListener {
    private EnhanceTabLayout tabLayout;
    private ViewPager viewPager;
    private int currentIndex = 0;
    private String[] tabTitles = {"余额明细", "提现明细"};
    private TransactionListFragment currentFragment;
    private List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_balance;
    }

    @Override
    public void initView() {
        setTitleStr("账户余额");
        setLeftBtnInvisible();
        setRightImgClick(R.mipmap.icon_detail, this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        setupTabs();
    }

    /**
     * Maps a tab title to the type handed to its fragment: "余额明细" gives 0, "提现明细" gives 1, and any
     * other title falls back to 0.
     */
    private int tabIndexOf(String title) {
        int index = 0;
        switch (title) {
            case "余额明细":
                index = 0;
                break;
            case "提现明细":
                index = 1;
                break;
        }
        return index;
    }

    private void setupTabs() {
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabTitles[i]);
            // currentFragment is reassigned on every pass, so after the loop it holds the last
            // fragment, the one for "提现明细".
            currentFragment = new TransactionListFragment();
            currentFragment.setType(tabIndexOf(tabTitles[i]));
            fragments.add(currentFragment);
        }
        tabLayout.setupWithViewPager(viewPager);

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

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Forwards page changes to the inner TabLayout, so swiping pages moves the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        // currentIndex is 0, so the first tab, balance details, is shown on open.
        viewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String msg, RequestType type) {

    }

    @Override
    public void onClick(View v) {

    }
}
