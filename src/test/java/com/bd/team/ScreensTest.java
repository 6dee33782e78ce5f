package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bd.team.view.activity.login.YsxyActivity;
import com.bd.team.view.activity.mine.AboutActivity;
import com.bd.team.view.activity.mine.AlterTextActivity;
import com.bd.team.view.activity.mine.BalanceActivity;
import com.bd.team.view.activity.mine.CertificationActivity;
import com.bd.team.view.activity.other.BigImagePagerActivity;
import com.bd.team.view.activity.other.EditTextActivity;
import com.bd.team.widget.custom.EnhanceTabLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer, the balance screen and the text screens. */
public class ScreensTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void imageViewerDotsFollowThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImagePagerActivity.class)
                .putStringArrayListExtra("imgurls", new ArrayList<>(Arrays.asList(server.baseUrl() + "files/banner1.png", server.baseUrl() + "files/banner2.png")))
                .putExtra("position", 1);
        BigImagePagerActivity viewer = launch(BigImagePagerActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.pager);
        LinearLayout dots = viewer.findViewById(R.id.indicatorContainer);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());
        pager.setCurrentItem(0);
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        Intent drawables = new Intent(RuntimeEnvironment.getApplication(), BigImagePagerActivity.class)
                .putIntegerArrayListExtra("drawables", new ArrayList<>(Arrays.asList(R.mipmap.tcxw, R.mipmap.tcpt, R.mipmap.yxpl)));
        assertEquals(3, ((ViewPager) launch(BigImagePagerActivity.class, drawables).findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void balanceTabsAndPagerMoveTogether() {
        BalanceActivity balance = launch(BalanceActivity.class, null);
        TabLayout tabs = ((EnhanceTabLayout) balance.findViewById(R.id.tabLayout)).getTabLayout();
        ViewPager pager = balance.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("提现明细", tabs.getTabAt(1).getText().toString());
        assertEquals("账户余额", text(balance, R.id.tv_title));
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void editTextReturnsTheTextAsMsg() {
        Intent intent = new Intent().putExtra("titleName", "昵称").putExtra("maxLength", 4);
        EditTextActivity edit = launch(EditTextActivity.class, intent);
        edit.findViewById(R.id.confirm_bt).performClick();
        assertEquals("填入的信息不能为空", toast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.input_edit)).setText("小明同学你好");
        edit.findViewById(R.id.confirm_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("小明同学", shadowOf(edit).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void alterTextReturnsOnlyNonEmptyText() {
        AlterTextActivity alter = launch(AlterTextActivity.class, new Intent().putExtra("pageType", "code").putExtra("content", "旧名"));
        assertEquals(View.VISIBLE, alter.findViewById(R.id.tv_hint).getVisibility());
        alter.findViewById(R.id.iv_clear).performClick();
        alter.findViewById(R.id.right_layout).performClick();
        assertEquals("不能为空!", toast());
        assertFalse(alter.isFinishing());
        ((EditText) alter.findViewById(R.id.et_name)).setText("新名");
        alter.findViewById(R.id.right_layout).performClick();
        assertTrue(alter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alter).getResultCode());
        assertEquals("新名", shadowOf(alter).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void aboutCertificationAndAgreementShowTheirTexts() {
        assertEquals("版本号: 1.0", text(launch(AboutActivity.class, null), R.id.tv_version));
        assertEquals("实名认证", text(launch(CertificationActivity.class, null), R.id.tv_title));
        YsxyActivity agreement = launch(YsxyActivity.class, null);
        assertEquals("隐私协议", text(agreement, R.id.tv_title));
        agreement.findViewById(R.id.layout_left).performClick();
        assertTrue(agreement.isFinishing());
    }
}
