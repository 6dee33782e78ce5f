/*
 * Keeps a process-wide reference to the application object so static callers can reach it and its
 * Context. It also holds a static list that activities add themselves to and remove themselves
 * from. getInstance and getAppContext return null until onCreate has run.
 */
package com.bd.team;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 application,记录打开的activity
 */
public class JMainApplication extends Application {

    private static JMainApplication instance;
    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static JMainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
