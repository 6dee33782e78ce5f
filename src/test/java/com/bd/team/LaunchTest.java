/*
 * Drives the splash screen through each way it can end. With no newer version it hands off to
 * login, or to the main screen when an account id is stored. When the version check fails it shows
 * a toast and still moves on. When a newer version exists it prompts, downloads and starts the
 * installer. Each test launches SplashActivity through AppTest's launch and reads the next started
 * Intent with nextStarted, so assertions check where the splash goes rather than what it draws.
 * The download dialog's handling of a response without a content length, and the
 * install-permission activity that gates installing, are covered separately.
 */
package com.bd.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.bd.team.dialog.ApkDownloadDialog;
import com.bd.team.util.SpUtil;
import com.bd.team.view.activity.mine.AboutActivity;
import com.bd.team.view.activity.login.LoginActivity;
import com.bd.team.view.activity.other.AndroidOPermissionActivity;
import com.bd.team.view.activity.other.GroupFragmentActivity;
import com.bd.team.view.activity.other.SplashActivity;
import com.flyco.dialog.widget.NormalDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/** The launch screen, its version check and the update download. */
public class LaunchTest extends AppTest {

    /**
     * Launches the splash without an intent and returns the next activity it starts, so callers
     * only need to compare that Intent's class name.
     */
    private Intent launchAndFollow() {
        SplashActivity splash = launch(SplashActivity.class, null);
        return nextStarted(splash);
    }

    @Test
    public void noNewerVersionCountsDownToLogin() {
        Intent next = launchAndFollow();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The update prompt is a NormalDialog, so its absence shows the check saw no newer
        // version; some other dialog may still be the latest one.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NormalDialog);
    }

    @Test
    public void storedAccountOpensMainScreen() {
        // The stored accountId is what switches the target from login to the main screen, so it
        // must be written before the splash launches.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).put("accountId", "1");
        Intent next = launchAndFollow();
        assertEquals(GroupFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedCheckToastsAndMovesOn() {
        // Stopping the shared server makes the version request fail; login is still expected next,
        // so a failed check never stops start-up.
        server.stop();
        Intent next = launchAndFollow();
        assertEquals("网络连接失败,请稍后重试", toast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerVersionDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        // The server is restarted to report version 2.0, which the test expects to count as newer,
        // so the update prompt appears.
        restartServer(2.0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and granted storage permissions keep the flow from stopping at a storage
        // prompt before it reaches the install step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch(SplashActivity.class, null);
        // The version answer arrives off the main thread, so the test polls until the prompt
        // dialog is the latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Confirming the prompt replaces it right away with the download dialog, as the next
        // assertion checks.
        assertTrue(clickText(prompt.getWindow().getDecorView(), "确定"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApkDownloadDialog);
        // install permission is missing: the app asks for it first
        Intent permission = nextStarted(splash);
        assertEquals(AndroidOPermissionActivity.class.getName(), permission.getComponent().getClassName());
        // the download thread starts it right after posting the last progress, which closes the dialog
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Returning RESULT_OK as the permission activity's result lets the splash continue to the
        // install intent.
        shadowOf(splash).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority rather than as a raw
        // file path.
        assertEquals("com.bd.team.fileprovider", install.getData().getAuthority());
        // the APK is kept in the app's own files, not in shared storage
        assertTrue(install.getData().getPath(), install.getData().getPath().startsWith("/files/"));
        // Nothing further is started after the installer, so the install is launched exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void downloadWithoutAContentLengthStillCompletes() throws Exception {
        // Port 0 lets the system pick a free port; the handler answers every path with 5000 zero
        // bytes.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // no length: the body is sent chunked
            exchange.getResponseBody().write(new byte[5000]);
            exchange.close();
        });
        chunked.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A one-element array lets the completion lambda set a flag the test can poll, since
            // lambdas may only capture effectively final locals.
            boolean[] complete = {false};
            ApkDownloadDialog download = new ApkDownloadDialog(launch(AboutActivity.class, null),
                    "http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk", () -> complete[0] = true);
            download.show();
            waitUntil(() -> complete[0]);
            // The dialog closes itself once the body ends, even though the total size was never
            // known.
            assertFalse(download.isShowing());
        } finally {
            // Stopped at once in finally so a failing assertion doesn't leave the port bound.
            chunked.stop(0);
        }
    }

    @Test
    public void installPermissionCountsOnlyOnceInstallsAreAllowed() {
        String[] install = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        AndroidOPermissionActivity blocked = launch(AndroidOPermissionActivity.class, null);
        // Request code 1 and a granted result are passed straight in. The outcome below shows the
        // activity checks canRequestPackageInstalls itself rather than trusting the granted array.
        blocked.onRequestPermissionsResult(1, install, granted);
        assertFalse(blocked.isFinishing());
        // While installs are still blocked, the activity stays open and shows an alert dialog
        // instead of finishing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(blocked.getPackageManager()).setCanRequestPackageInstalls(true);
        try {
            AndroidOPermissionActivity allowed = launch(AndroidOPermissionActivity.class, null);
            allowed.onRequestPermissionsResult(1, install, granted);
            assertTrue(allowed.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(allowed).getResultCode());
        } finally {
            // The flag is reset in finally so other tests start with installs blocked again.
            shadowOf(blocked.getPackageManager()).setCanRequestPackageInstalls(false);
        }
    }
}
