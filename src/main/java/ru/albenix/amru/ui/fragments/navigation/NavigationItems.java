/*
 * Five bottom-bar tab positions, 0 through 4, as plain int constants, with a source-only
 * annotation that lets lint flag an int outside that set.
 */
package ru.albenix.amru.ui.fragments.navigation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The bottom bar's tabs, by position.
 */
public final class NavigationItems {
    public static final int SEARCH = 0;
    public static final int FAVORITES = 1;
    public static final int ADD_ADVERT = 2;
    public static final int MESSAGES = 3;
    public static final int PROFILE = 4;

    /**
     * No instances; only the constants are used.
     */
    private NavigationItems() {
    }

    @IntDef({SEARCH, FAVORITES, ADD_ADVERT, MESSAGES, PROFILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationItemType {
    }
}
