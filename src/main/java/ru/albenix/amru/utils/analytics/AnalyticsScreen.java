/*
 * Reports a shown screen to the analytics tracker by name; the int overload first turns a string
 * resource id into its text.
 */
package ru.albenix.amru.utils.analytics;

import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.utils.AndroidUtils;

public class AnalyticsScreen {

    public static void displayedScreen(int screenResId) {
        displayedScreen(AndroidUtils.string(screenResId));
    }

    public static void displayedScreen(String screenName) {
        Registry.registry().getAnalyticsTracker().trackScreen(screenName);
    }

}
