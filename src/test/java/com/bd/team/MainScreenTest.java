/*
 * Exercises GroupFragmentActivity, the three-page main screen, against the shared test server. It
 * covers tab switching, exiting on a double back press, the home page's banner, categories, tasks
 * and city, search, opening a category, taking a task, the order tabs, failed refreshes, and the
 * profile page with logout. openMain launches the screen and waits until both lists hold five
 * rows, so no test touches an empty adapter. taskRow and takeFromList then find rows among the
 * laid-out children by their headline. The tall h2000dp screen gives the lists room to lay out
 * their rows as children that getChildAt can reach.
 */
package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bd.team.order.ui.OrderFragment;
import com.bd.team.util.SpUtil;
import com.bd.team.view.activity.index.TaskActivity;
import com.bd.team.view.activity.login.LoginActivity;
import com.bd.team.view.activity.mine.BalanceActivity;
import com.bd.team.view.activity.other.GroupFragmentActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.jingbin.library.ByRecyclerView;

/** The main screen, its three tabs, search, categories and taking a task. */
@Config(qualifiers = "h2000dp", shadows = MainScreenTest.CityGeocoder.class)
public class MainScreenTest extends AppTest {

    /** The device's geocoder: names the city by its coordinates. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation in every test of this class and returns one
         * address whose locality depends only on latitude. Any latitude above 30, such as the 30.5
         * used below, gives 武汉市; anything else gives 广州市.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(latitude > 30 ? "武汉市" : "广州市");
            return Collections.singletonList(address);
        }
    }

    private GroupFragmentActivity main;

    private GroupFragmentActivity openMain() {
        main = launch(GroupFragmentActivity.class, null);
        // Both lists load asynchronously, so waiting for five rows in each keeps later clicks from
        // hitting a list that is still empty.
        waitUntil(() -> rows(R.id.task_list) == 5 && rows(R.id.classify_list) == 5);
        return main;
    }

    private int rows(int listId) {
        ByRecyclerView list = main.findViewById(listId);
        // Counts adapter items rather than laid-out children, and treats a list whose adapter
        // isn't set yet as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Searches only the children currently laid out; a row outside them fails the test with an
     * AssertionError naming the title.
     */
    private View taskRow(ByRecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView headline = list.getChildAt(i).findViewById(R.id.tv_task_title);
            if (headline != null && title.equals(headline.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Taps the row's take button, then idles the main looper so the choice dialog is showing
     * before the option is clicked by its text.
     */
    private void takeFromList(ByRecyclerView list, String title, String choice) {
        taskRow(list, title).findViewById(R.id.btn_get_task2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
    }

    @Test
    public void mainScreenSwitchesPagesByItsTabBar() {
        openMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager starts on index 1, the middle page, rather than the first.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's label switches to main_red.
        assertEquals(main.getResources().getColor(R.color.main_red), ((TextView) main.findViewById(R.id.mine_text)).getCurrentTextColor());
    }

    @Test
    public void backClosesTheMainScreenOnlyWhenPressedTwice() {
        // Uses launch rather than openMain because the back-press check needs no loaded lists.
        main = launch(GroupFragmentActivity.class, null);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only shows the toast; the screen stays open until the second.
        assertEquals("再点一次将退出程序！", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsBannerCategoriesTasksAndTheCity() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.3);
        // Fine-location permission, an enabled GPS provider and a last known fix at latitude 30.5
        // let the home page read a location at once; CityGeocoder then maps that fix to 武汉市.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        openMain();
        ConvenientBanner<?> banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, whose adapter count is the number of banner
        // pages.
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, bannerPages.getAdapter().getCount());
        // The city label is set after geocoding finishes, so it is polled rather than checked
        // once.
        waitUntil(() -> "武汉市".equals(((TextView) main.findViewById(R.id.tv_location)).getText().toString()));
    }

    @Test
    public void searchListsTasksByHeadlineAndAllWhenEmpty() {
        openMain();
        ((EditText) main.findViewById(R.id.et_search)).setText("钱包");
        main.findViewById(R.id.iv_search_btn).performClick();
        // A headline fragment narrows the list to one task; an empty query brings back all five.
        waitUntil(() -> rows(R.id.task_list) == 1);
        ((EditText) main.findViewById(R.id.et_search)).setText("");
        main.findViewById(R.id.iv_search_btn).performClick();
        waitUntil(() -> rows(R.id.task_list) == 5);
    }

    @Test
    public void categoryOpensItsTasks() {
        openMain();
        ByRecyclerView categories = main.findViewById(R.id.classify_list);
        // The category at position 1 puts classify id 2 into the intent for its task page.
        categories.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("classify", 0));
        // The captured intent is launched by hand to open the task page with that extra.
        TaskActivity tasks = launch(TaskActivity.class, intent);
        ByRecyclerView list = tasks.findViewById(R.id.task_list);
        // Waits for both the adapter item and its laid-out child, because the title is read from
        // the child view.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("帮取快递", ((TextView) list.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals("同城跑腿", ((TextView) tasks.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void takingATaskDialsOrTakesItAndShowsTheDoneOrders() {
        openMain();
        ByRecyclerView list = main.findViewById(R.id.task_list);
        // Choosing the contact option in the dialog starts a dial intent for that number instead
        // of taking the task.
        takeFromList(list, "帮取快递", "李女士  13800000002");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // Taking it for real drops it from the five-task list and moves the pager to index 0,
        // where the done tab's empty view shows and the pending one is hidden.
        takeFromList(list, "帮取快递", "接单");
        waitUntil(() -> rows(R.id.task_list) == 4);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.doneEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.pendingEmptyView).getVisibility());
    }

    @Test
    public void refusedTakeShowsTheServersMessage() throws Exception {
        openMain();
        // Takes task 2 directly on the server first, so the screen's own attempt is refused.
        HttpURLConnection taken = (HttpURLConnection) new URL(server.baseUrl() + "insertAccountOrder").openConnection();
        taken.setDoOutput(true);
        taken.getOutputStream().write("taskId=2".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, taken.getResponseCode());
        takeFromList(main.findViewById(R.id.task_list), "帮取快递", "接单");
        waitUntil(() -> "任务已被接".equals(toast()));
    }

    @Test
    public void failedListRequestsStopTheRefreshAndShowTheMessage() {
        openMain();
        TaskActivity tasks = launch(TaskActivity.class, new Intent().putExtra("classify", 2));
        ByRecyclerView list = tasks.findViewById(R.id.task_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // the loads' own closeLoad has run its half second
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With the server down, each screen's refresh must both show the failure toast and return
        // the layout to RefreshState.None, so a failed load never leaves the refresh running.
        server.stop();
        for (Activity screen : new Activity[]{main, tasks}) {
            // Clearing toasts per screen keeps the poll from passing on the toast from the
            // previous screen.
            ShadowToast.reset();
            SmartRefreshLayout layout = screen.findViewById(R.id.refresh_layout);
            layout.autoRefresh();
            waitUntil(() -> "网络连接失败,请稍后重试".equals(toast()) && layout.getState() == RefreshState.None);
        }
    }

    @Test
    public void ordersSwitchTabsByTapAndByEvent() {
        openMain();
        ByRecyclerView orders = main.findViewById(R.id.by_recycler_view);
        main.findViewById(R.id.doneTab).performClick();
        assertEquals(4, orders.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.doneEmptyView).getVisibility());
        main.findViewById(R.id.pendingTab).performClick();
        assertEquals(8, orders.getAdapter().getItemCount());
        // MessageEvent code 2 switches the order tabs from outside: data 1 selects done and data 0
        // selects pending, the same views that tapping toggles.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.bd.team.event.MessageEvent(2, 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.doneEmptyView).getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.bd.team.event.MessageEvent(2, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pendingEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.doneEmptyView).getVisibility());
    }

    @Test
    public void profileShowsTheUserOpensBalanceAndLogsOut() {
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // The user is stored before launch because the profile page reads it when the screen is
        // built.
        sp.put("accountId", "1");
        sp.put("userName", "测试用户");
        openMain();
        assertEquals("测试用户", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.tv_balance).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_logout).performClick();
        // Confirming the logout dialog clears the stored user, finishes the screen and opens
        // login.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("", sp.get("accountId", ""));
        assertEquals("", sp.get("userName", ""));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
