// Stand-in for the AppsFlyer SDK (an ad-attribution service that can't be reached here): tracking
// starts nowhere and events go to the log only.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d("AppsFlyerLib", eventName);
    }
}
