// Stand-in for the Crashlytics SDK (crash reports, not served): reports go to the log only.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
    public static void start(Context context) {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
