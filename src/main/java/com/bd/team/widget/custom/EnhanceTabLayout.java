/*
 * Hosts one TabLayout it creates, filling the frame's width, with tabs added by title.
 * setupWithViewPager only adds a listener that moves the ViewPager to the tapped tab. Swiping
 * pages therefore does not change the selected tab unless a caller wires that through
 * getTabLayout.
 */
package com.bd.team.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * 包一层 TabLayout,标题由 addTab 添加,点击标签切换 ViewPager
 */
public class EnhanceTabLayout extends FrameLayout {

    private TabLayout tabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Each call adds another listener, so calling it twice with different pagers drives both.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Exposes the inner TabLayout for anything this wrapper does not forward.
     */
    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
