/*
 * Checks the shared helpers the screens rest on: the paged refreshData of three base classes,
 * per-screen loading dialogs, closeLoad ending a SmartRefreshLayout refresh, and JSON parsing into
 * beans. It also covers CommonAdapter's holder reuse and selection, the grid divider's offsets and
 * ResponseBodyInterceptor. It extends AppTest, so each test runs against a fresh BackendServer and
 * launched screens are destroyed afterwards.
 */
package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bd.team.base.BaseFragmentx;
import com.bd.team.base.BaseMvpActivity;
import com.bd.team.base.BaseMvpFragmentx;
import com.bd.team.base.CommonAdapter;
import com.bd.team.base.ResponseBodyInterceptor;
import com.bd.team.bean.UserInfoBean;
import com.bd.team.bean.VersionBean;
import com.bd.team.decoration.GridDividerDecoration;
import com.bd.team.dialog.LoadingDialog;
import com.bd.team.view.activity.index.TaskActivity;
import com.bd.team.view.activity.mine.AboutActivity;
import com.bd.team.view.activity.mine.BalanceActivity;
import com.bd.team.view.activity.mine.CertificationActivity;
import com.bd.team.view.activity.mine.TransactionListFragment;
import com.bd.team.view.activity.other.GroupFragmentActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The base helpers the screens rest on. */
public class BaseHelpersTest extends AppTest {

    /**
     * The Robolectric application context, used to build views outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a real BaseRecyclerAdapter over item_str that writes each string into tv_txt.
     */
    private static BaseRecyclerAdapter<String> adapter(List<String> items) {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(R.layout.item_str) {
            @Override
            protected void bindView(BaseByViewHolder<String> holder, String bean, int position) {
                holder.setText(R.id.tv_txt, bean);
            }
        };
        adapter.setNewData(items);
        return adapter;
    }

    /**
     * Gives the three refreshData variants one shape, so a single loop runs the same checks
     * against each; it returns refreshData's result.
     */
    interface Paging {
        int refresh(List<String> page, int pageNo, List<String> data);
    }

    @Test
    public void refreshDataClearsReplacesAppendsAndEndsPaging() {
        LinearLayout noData = new LinearLayout(context);
        List<String> fullPage = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        // Each variant gets a new adapter over the same data list. The activity variant takes no
        // empty-state view, so only the two fragment variants change noData.
        for (Paging paging : new Paging[]{
                (page, pageNo, data) -> BaseMvpFragmentx.refreshData(page, pageNo, data, adapter(data), null, noData),
                (page, pageNo, data) -> BaseFragmentx.refreshData(page, pageNo, data, adapter(data), null, noData),
                (page, pageNo, data) -> BaseMvpActivity.refreshData(page, pageNo, data, adapter(data), null)}) {
            List<String> data = new ArrayList<>(Arrays.asList("old"));
            // A null page, even for page 2, clears the old item and returns -1.
            assertEquals(-1, paging.refresh(null, 2, data));
            assertTrue(data.isEmpty());
            data.add("old");
            // Page 1 with a full page of ten replaces the old item and returns 1.
            assertEquals(1, paging.refresh(fullPage, 1, data));
            assertEquals(fullPage, data);
            // A second full page appends, so data holds 20 items, and the call returns 2.
            assertEquals(2, paging.refresh(fullPage, 2, data));
            // A one-item page 3 appends to 21 items and returns -1, the value that ends paging on
            // a short page.
            assertEquals(-1, paging.refresh(Arrays.asList("21"), 3, data));
            assertEquals(21, data.size());
            // An empty page, even past page 1, clears the whole list and returns -1.
            assertEquals(-1, paging.refresh(new ArrayList<>(), 4, data));
            assertTrue(data.isEmpty());
        }
        // The last fragment call had an empty page, so the shared noData view is visible.
        assertEquals(View.VISIBLE, noData.getVisibility());
        // A non-empty first page hides noData again.
        BaseMvpFragmentx.refreshData(fullPage, 1, new ArrayList<>(), adapter(new ArrayList<>()), null, noData);
        assertEquals(View.GONE, noData.getVisibility());
    }

    /** Loading dialogs of this screen (or its fragments) that are still showing. */
    private static long loadingShown(Activity screen) {
        // getShownDialogs lists every dialog shown during the test, dismissed ones too, so the
        // count keeps only dialogs still showing. It unwraps the dialog's context once to compare
        // it with the screen.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof LoadingDialog
                && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen).count();
    }

    @Test
    public void eachScreenClosesItsOwnLoadingDialogs() {
        AboutActivity about = launch(AboutActivity.class, null);
        // Two showLoading calls and one hideLoading must leave none showing.
        about.showLoading("提交中");
        about.showLoading("上传中");
        about.hideLoading();
        assertEquals(0, loadingShown(about));
        // A showDialog closed by hideLoading must not stay open when another screen opens.
        about.showDialog();
        about.hideLoading();
        CertificationActivity next = launch(CertificationActivity.class, null);
        next.showDialog();
        // The next screen's dialog counts only for that screen: exactly one shows.
        assertEquals(1, loadingShown(next));

        BalanceActivity balance = launch(BalanceActivity.class, null);
        // A second BalanceActivity, built outside launch, checks that one screen's hideLoading
        // leaves another screen's dialog showing.
        ActivityController<BalanceActivity> other = Robolectric.buildActivity(BalanceActivity.class).setup();
        balance.showLoading("");
        balance.showLoading("");
        other.get().showLoading("");
        // Two hides after two shows leave none showing, and the second hide must not touch the
        // other instance.
        balance.hideLoading();
        balance.hideLoading();
        assertEquals(0, loadingShown(balance));
        assertEquals(1, loadingShown(other.get()));
        // Destroyed here because launch did not record it.
        other.pause().stop().destroy();

        // The first two fragments of the balance screen are TransactionListFragments; their
        // dialogs belong to the balance activity and must all close.
        List<Fragment> pages = balance.getSupportFragmentManager().getFragments();
        ((TransactionListFragment) pages.get(0)).showLoading("");
        ((TransactionListFragment) pages.get(1)).showLoading("");
        ((TransactionListFragment) pages.get(0)).hideLoading();
        ((TransactionListFragment) pages.get(1)).hideLoading();
        assertEquals(0, loadingShown(balance));

        GroupFragmentActivity main = launch(GroupFragmentActivity.class, null);
        // showDialog and dismissDialog form another show and hide pair, checked twice over on
        // GroupFragmentActivity.
        main.showDialog();
        main.showDialog();
        main.dismissDialog();
        main.dismissDialog();
        assertEquals(0, loadingShown(main));
    }

    @Test
    public void closeLoadEndsTheRefresh() {
        // With the server stopped, TaskActivity's first load fails and shows a toast.
        server.stop();
        TaskActivity tasks = launch(TaskActivity.class, null);
        // the failed load's own closeLoad has run its half second
        waitUntil(() -> toast() != null);
        // An extra second lets the delayed work from that failure finish, so it cannot end the
        // refresh started below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SmartRefreshLayout layout = tasks.findViewById(R.id.refresh_layout);
        // A no-op listener replaces the screen's own, so autoRefresh enters the refreshing state
        // without sending a request.
        layout.setOnRefreshListener(refreshLayout -> { });
        layout.autoRefresh();
        // Two seconds of looper time let the autoRefresh animation settle in Refreshing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.Refreshing, layout.getState());
        // Only closeLoad can end this refresh; the following two seconds cover its delay and the
        // closing animation.
        BaseMvpActivity.closeLoad(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void dataClassTakesOnlyExposedFieldsAndIgnoresEmptyOrBadInput() {
        UserInfoBean user = new UserInfoBean();
        // code, msgs, firendname and whether_firends are filled from the matching JSON keys into
        // public fields.
        user.getDataClassFromStr("{\"code\":3,\"msgs\":\"ok\",\"firendname\":\"小李\",\"whether_firends\":1}");
        assertEquals(3, user.code);
        assertEquals("ok", user.msgs);
        assertEquals("小李", user.firendname);
        assertEquals(Integer.valueOf(1), user.whether_firends);
        VersionBean version = new VersionBean();
        version.getDataClassFromStr("{\"code\":2,\"version_code\":5}");
        assertEquals(2, version.code);
        // The JSON carries version_code, yet the field is expected to stay null after parsing.
        assertNull(version.version_code);
        // Empty and malformed input must neither throw nor reset values parsed earlier.
        user.getDataClassFromStr("");
        user.getDataClassFromStr("{not json");
        assertEquals("小李", user.firendname);
        assertEquals(3, user.code);
    }

    /**
     * Passed to CommonAdapter as a class, so it is public and static with a public constructor
     * that takes the row view.
     */
    public static class Holder {
        TextView text;

        public Holder(View view) {
            text = view.findViewById(R.id.tv_txt);
        }
    }

    @Test
    public void commonAdapterBuildsOneHolderPerRowAndReusesIt() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        ViewGroup parent = new FrameLayout(context);
        CommonAdapter adapter = new CommonAdapter(context, items, R.layout.item_str, Holder.class,
                (CommonAdapter.HandleCallBack) (position, itemView, p, holder, list) -> ((Holder) holder).text.setText((String) list.get(position)));
        // A null convertView makes the adapter inflate item_str and store a new holder as the
        // row's tag.
        View row = adapter.getView(0, null, parent);
        Object holder = row.getTag();
        // Passing that row back for position 1 returns the same view with the same holder, now
        // bound to b.
        assertSame(row, adapter.getView(1, row, parent));
        assertSame(holder, row.getTag());
        assertEquals("b", ((Holder) holder).text.getText().toString());
        // removeItem(0) leaves one item, so getCount drops to 1.
        adapter.removeItem(0);
        assertEquals(1, adapter.getCount());

        // A one-element array lets the callback lambda record the selection it is given.
        int[] selected = new int[1];
        CommonAdapter checked = new CommonAdapter(context, items, R.layout.item_str, Holder.class,
                (CommonAdapter.ItemCheckHandleCallBack) (position, itemView, p, h, list, select) -> selected[0] = select);
        // The value set by changeSelected reaches ItemCheckHandleCallBack as select when a row
        // binds, even row 0.
        checked.changeSelected(2);
        checked.getView(0, null, parent);
        assertEquals(2, selected[0]);
    }

    @Test
    public void gridDividerSharesTheGapBetweenColumnsAndRows() {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter(Arrays.asList("1", "2", "3", "4", "5", "6")));
        // With 3 columns and a 9px divider, each item takes 9*2/3 = 6px of horizontal offset.
        // Neighbors add up to 9: 6+3 between columns 1 and 2, and 3+6 between columns 2 and 3.
        // Outer edges get 0.
        GridDividerDecoration divider = new GridDividerDecoration().setDividerSize(9);
        grid.addItemDecoration(divider);
        // Measuring and laying out at 300 by 600 px creates the child views that getItemOffsets
        // needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        // Items 0 to 2 are the first row, with no top offset; item 3 starts the second row and
        // gets the full 9px above it.
        int[][] expected = {{0, 0, 6, 0}, {3, 0, 3, 0}, {6, 0, 0, 0}, {0, 9, 6, 0}};
        for (int i = 0; i < expected.length; i++) {
            Rect rect = new Rect();
            divider.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            assertEquals("item " + i, Arrays.toString(expected[i]), Arrays.toString(new int[]{rect.left, rect.top, rect.right, rect.bottom}));
        }
    }

    @Test
    public void responseBodyInterceptorSeesTheBodyAndLeavesItReadable() throws Exception {
        // Index 0 receives the request URL and index 1 the body text handed to the interceptor.
        String[] seen = new String[2];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseBodyInterceptor() {
            @Override
            public Response intercept(Response response, String url, String body) {
                seen[0] = url;
                seen[1] = body;
                return response;
            }
        }).build();
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "selectClassify").build()).execute()) {
            // The caller reads the body again and gets the same text, so the interceptor's read
            // left the body readable.
            assertEquals(seen[1], response.body().string());
        }
        assertEquals(server.baseUrl() + "selectClassify", seen[0]);
        // The server's selectClassify reply includes this category name.
        assertTrue(seen[1].contains("工程临时工"));
    }
}
