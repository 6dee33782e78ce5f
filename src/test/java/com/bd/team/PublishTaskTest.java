/*
 * Drives PublishTaskActivity through its form checks, attaching and uploading photos, and choosing
 * an address on LocationActivity's map page. The form array holds one step per field in the order
 * the activity checks them, matched by index with the refusals array. A test can therefore fill
 * the form one field at a time and see each refusal move on to the next. Photos come in as picker
 * results pointing at small files in the cache directory. Uploads land on the shared server as
 * files/uploadN.png, which the tests read back with get. pickAddress reaches the address through
 * the map page's WebView callback, which posts it as a MessageEvent with code 3.
 */
package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.team.event.MessageEvent;
import com.bd.team.view.activity.index.LocationActivity;
import com.bd.team.view.activity.index.PublishTaskActivity;
import com.bd.team.view.activity.other.BigImagePagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

/** Publishing a task with photos and an address picked on the map page. */
@Config(qualifiers = "h2000dp")
public class PublishTaskTest extends AppTest {

    private PublishTaskActivity publish;

    private void type(int id, String text) {
        ((EditText) publish.findViewById(id)).setText(text);
    }

    /**
     * Taps publish and returns the latest toast, which is the refusal for the first field that is
     * still unfilled.
     */
    private String publishRefusal() {
        publish.findViewById(R.id.right_layout).performClick();
        return toast();
    }

    /**
     * The category chooser may appear late, so the wait keeps retrying until a showing dialog has
     * an option with that text, and then clicks it.
     */
    private void pickCategory(String name) {
        publish.findViewById(R.id.classifyLayout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name));
    }

    /** The map page's callback URL, as the picker page hands it to the WebView. */
    private static boolean mapCallback(LocationActivity location, String address) throws Exception {
        // Feeds the WebView client a callback URL with fixed coordinates and the URL-encoded
        // address, as the map page would. The return value says whether the client handled the URL
        // itself.
        WebView webView = location.findViewById(R.id.webView);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "http://callback?latng=30.5,114.3&addr=" + URLEncoder.encode(address, "UTF-8"));
    }

    private void pickAddress(String address) throws Exception {
        publish.findViewById(R.id.addressText).performClick();
        Intent intent = shadowOf(publish).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        // The intent started by the address field is launched by hand so the callback runs on that
        // map page.
        mapCallback(launch(LocationActivity.class, intent), address);
    }

    /**
     * Lets form steps throw checked exceptions, such as the encoding exception from pickAddress.
     */
    interface Step {
        void run() throws Exception;
    }

    /** The form's fields in order, each with the refusal shown while it is still empty. */
    private final Step[] form = {
            () -> type(R.id.requireEdit, "下午六点前送到"),
            () -> pickCategory("同城跑腿"),
            () -> type(R.id.headlineEdit, "帮取文件"),
            () -> type(R.id.moneyEdit, "12.5"),
            () -> type(R.id.contactNameEdit, "周先生"),
            () -> type(R.id.contactPhoneEdit, "13900000000"),
            () -> pickAddress("人民路1号"),
            () -> type(R.id.detailAddressEdit, "2栋301")};
    /**
     * Entry i is the toast expected while form[i] is still unfilled, so both arrays must keep the
     * same length and order.
     */
    private static final String[] refusals = {"请填写任务内容", "请选择任务类型", "请填写任务目标", "请填写任务金额",
            "请填写联系人姓名", "请填写联系方式", "请选择任务地址", "请输入详细任务地址"};

    @Test
    public void checksRunInFormOrder() throws Exception {
        publish = launch(PublishTaskActivity.class, null);
        // Each pass checks the refusal before filling its field. After all eight, only the missing
        // attachment is refused.
        for (int i = 0; i < form.length; i++) {
            assertEquals(refusals[i], publishRefusal());
            form[i].run();
        }
        assertEquals("请上传附件", publishRefusal());
    }

    @Test
    public void publishesWithAnUploadedPhotoAndThePickedAddress() throws Exception {
        publish = launch(PublishTaskActivity.class, null);
        for (Step step : form) {
            step.run();
        }
        assertEquals("同城跑腿", ((TextView) publish.findViewById(R.id.classifyText)).getText().toString());

        ByRecyclerView grid = publish.findViewById(R.id.recyclerView);
        // With no photos the grid holds only the add cell at position 0; tapping it opens the
        // content picker.
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A four-byte file lets the upload be recognised on the server by its length of 4.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo takes position 0 and the add cell follows, giving two items.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The upload runs off the main thread and get throws until the file exists, so any
        // exception counts as not yet uploaded.
        waitUntil(() -> {
            try {
                return get("files/upload1.png").length() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        // Idling the main looper applies the UI update posted once the upload finished.
        shadowOf(Looper.getMainLooper()).idle();

        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        Intent viewer = shadowOf(publish).getNextStartedActivity();
        assertEquals(BigImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the uploaded file's server URL, not the local file.
        assertEquals(server.baseUrl() + "files/upload1.png", viewer.getStringArrayListExtra("imgurls").get(0));

        // A lone dot counts as no amount, so the amount refusal returns even with every other
        // field filled.
        type(R.id.moneyEdit, ".");
        assertEquals("请填写任务金额", publishRefusal());
        type(R.id.moneyEdit, "12.5");
        publish.findViewById(R.id.right_layout).performClick();
        // Publishing completes asynchronously, and the activity finishes once it does.
        waitUntil(publish::isFinishing);
        String listed = get("selectTaskByHeadline?headline=" + URLEncoder.encode("帮取文件", "UTF-8"));
        // The listed task joins the picked address and the detail address into one string and
        // carries classify id 2 for the chosen category.
        assertTrue(listed, listed.contains("人民路1号2栋301") && listed.contains("\"classifyId\":2"));
    }

    @Test
    public void removeButtonRemovesThePhoto() throws Exception {
        publish = launch(PublishTaskActivity.class, null);
        ByRecyclerView grid = publish.findViewById(R.id.recyclerView);
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        File photo = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> {
            try {
                return get("files/upload1.png") != null;
            } catch (Exception e) {
                return false;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The remove button on the photo cell drops that photo, leaving only the add cell.
        grid.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pickingAgainPublishesEachPhotoOnce() throws Exception {
        publish = launch(PublishTaskActivity.class, null);
        ByRecyclerView grid = publish.findViewById(R.id.recyclerView);
        File photo = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        // Two ClipData items referring to the same file stand in for a multi-select pick of two
        // photos.
        ClipData two = ClipData.newRawUri("", Uri.fromFile(photo));
        two.addItem(new ClipData.Item(Uri.fromFile(photo)));
        Intent picked = new Intent();
        picked.setClipData(two);
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        List<String> paths = shadowOf(publish).getNextStartedActivity().getStringArrayListExtra("imgurls");
        // The test polls the list it took from the viewer intent until both entries are set, so
        // the entries fill in after the viewer has opened.
        waitUntil(() -> paths.size() == 2 && !paths.contains(null));

        // After two photos the add cell sits at position 2.
        grid.getChildAt(2).findViewById(R.id.riv).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // After the third pick, the three photos hold uploads 3 to 5 and the list still has
        // exactly three entries, one per photo, with none of the earlier paths duplicated.
        List<String> again = Arrays.asList(server.baseUrl() + "files/upload3.png", server.baseUrl() + "files/upload4.png",
                server.baseUrl() + "files/upload5.png");
        waitUntil(() -> paths.containsAll(again));
        assertEquals(3, paths.size());
    }

    @Test
    public void cancelledPickKeepsTheAddCellAndEachPhotoKeepsItsOwnPath() throws Exception {
        publish = launch(PublishTaskActivity.class, null);
        ByRecyclerView grid = publish.findViewById(R.id.recyclerView);
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        // A cancelled pick adds nothing, so the add cell stays alone.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, grid.getAdapter().getItemCount());

        File first = new File(publish.getCacheDir(), "first.png");
        File second = new File(publish.getCacheDir(), "second.png");
        try (FileOutputStream one = new FileOutputStream(first); FileOutputStream two = new FileOutputStream(second)) {
            one.write('1');
            two.write('2');
        }
        Intent both = new Intent();
        both.setClipData(ClipData.newRawUri("", Uri.fromFile(first)));
        both.getClipData().addItem(new ClipData.Item(Uri.fromFile(second)));
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, both);
        shadowOf(Looper.getMainLooper()).idle();
        // the first photo goes while its upload is still on its way
        grid.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.riv).performClick();
        List<String> paths = shadowOf(publish).getNextStartedActivity().getStringArrayListExtra("imgurls");
        waitUntil(() -> paths.get(0) != null);
        assertEquals(1, paths.size());
        // The one remaining path serves the second file's content. Removing the first photo
        // mid-upload therefore didn't move its result onto the second photo.
        assertEquals("2", get(paths.get(0).substring(server.baseUrl().length())));
    }

    /**
     * Keeps the data of events with code 3, the code the map callback uses for the address.
     */
    public static class AddressSubscriber {
        String address;

        @Subscribe
        public void onEvent(MessageEvent event) {
            if (event.getCode() == 3) address = (String) event.getData();
        }
    }

    @Test
    public void mapPageCallbackPostsTheAddressAndOtherPagesLoadInPlace() throws Exception {
        LocationActivity location = launch(LocationActivity.class, null);
        WebView webView = location.findViewById(R.id.webView);
        // A URL that is not the callback is loaded in the same WebView, and the client reports it
        // as handled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://map.example/page2"));
        assertEquals("https://map.example/page2", shadowOf(webView).getLastLoadedUrl());
        AddressSubscriber subscriber = new AddressSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            mapCallback(location, "江汉路 8号");
        } finally {
            // Unregistered in finally so the subscriber receives no events from later tests.
            EventBus.getDefault().unregister(subscriber);
        }
        // The space in the address survives URL encoding and decoding.
        assertEquals("江汉路 8号", subscriber.address);
        location.findViewById(R.id.right_layout).performClick();
        assertTrue(location.isFinishing());
    }
}
