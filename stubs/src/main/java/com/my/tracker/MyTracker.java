// Stand-in for the MyTracker SDK (analytics, not served): events are written to the log only.
package com.my.tracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MyTracker {
    public static void createTracker(String apiKey, Context context) {
    }

    public static void initTracker() {
    }

    public static void trackEvent(String name) {
        trackEvent(name, null);
    }

    public static void trackEvent(String name, Map<String, String> params) {
        Log.d("MyTracker", name + (params == null ? "" : " " + params));
    }

    public static void onStartActivity(Activity activity) {
    }

    public static void onStopActivity(Activity activity) {
    }
}
