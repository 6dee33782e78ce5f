/*
 * Runs the whole app under Robolectric against a local BackendServer. It points server.url at that
 * server so RetrofitClient uses it, then launches the package's launcher activity. It keeps
 * advancing the main looper and launches whatever activity the current one starts, printing each
 * screen's class name. It stops the server once no new screen appears before the current deadline.
 */
package com.bd.team;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start: Robolectric hosts the app. Starts the backend stand-in on 127.0.0.1, points the
 * server setting at it, launches the manifest's launcher activity and follows the screens it opens,
 * printing each one's class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // This must be set before any screen fetches its ApiService, because getBaseUrl reads the
        // property at call time.
        System.setProperty("server.url", server.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bd.team");
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + activity.getClass().getName());
        // The launcher screen gets 20 seconds to open another screen; after each switch the wait
        // drops to 5 seconds.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            // Advancing the looper clock by 100 ms runs posted and delayed main-thread work, such
            // as results delivered through AndroidSchedulers.mainThread. The short real sleep
            // gives io threads time to finish network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // Only the newest activity is watched; earlier ones are left as they are.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The started intent is built and set up as the new current screen, and the
                // deadline restarts at 5 seconds.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + activity.getClass().getName());
                deadline = System.currentTimeMillis() + 5_000;
            }
        }
        server.stop();
    }
}
