/*
 * Sets up each Robolectric test: it starts a BackendServer and points server.url at it beforehand,
 * then stops the server and destroys every activity opened through launch afterwards. The helpers
 * advance the main looper until a condition holds, capture the next started intent and read the
 * latest toast. They also click a view by its text and fetch a backend path directly to check what
 * the server now holds.
 */
package com.bd.team;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in on 127.0.0.1 with the server setting pointed at
 * it, and helpers that run the main looper until the app shows a reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    /**
     * Holds the controllers of activities opened through launch, so stopServer can take each
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        restartServer(null);
    }

    /** Destroys what the test launched, as leaving the screens would. */
    @After
    public void stopServer() {
        server.stop();
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Stops any current server before starting a new one with the given newestVersionCode and
     * re-pointing server.url. Screens that fetch their service afterwards reach the new server;
     * startServer passes null.
     */
    protected void restartServer(Double newestVersionCode) throws Exception {
        if (server != null) server.stop();
        server = BackendServer.start(0, newestVersionCode);
        System.setProperty("server.url", server.baseUrl());
    }

    /** Runs the main looper (its clock moving on) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The test fails with timed out after 15 seconds of wall-clock time. Each round moves the
        // looper clock 50 ms and sleeps 5 ms of real time so io threads can deliver.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a captured local.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result must be kept from
        // the same call that tested it.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        // Idling runs the main-thread work the screen posted while starting up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static String toast() {
        // Returns null until a toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the first view under root that shows exactly this text. */
    protected static boolean clickText(View root, String text) {
        // Searches depth-first in child order; a view matches only if it is a TextView, buttons
        // included, whose whole text equals text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // If the matching view has no click listener, performClick returns false and the
            // search goes on to later views.
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Asks the backend directly, to check what the app left there. */
    protected String get(String path) throws Exception {
        // Sends a plain GET to the base URL plus path. The \A delimiter makes Scanner return the
        // whole body as one token, and an empty body makes next throw NoSuchElementException.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
