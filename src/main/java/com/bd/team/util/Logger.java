/*
 * Writes debug messages to logcat under one fixed tag, so all of them can be filtered together.
 */
package com.bd.team.util;

import android.util.Log;

public class Logger {

    public static void d(String msg) {
        Log.d("team", msg);
    }
}
