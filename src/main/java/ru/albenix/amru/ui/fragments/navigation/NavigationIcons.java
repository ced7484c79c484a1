/*
 * Holds integer constants for navigation icon choices, plus a marker annotation, in a class that
 * cannot be instantiated.
 */
package ru.albenix.amru.ui.fragments.navigation;

@SuppressWarnings("WeakerAccess")
public class NavigationIcons {
    public static final int BACK = 0;
    public static final int CLOSE = 1;
    public static final int NOTHING = 2;

    private NavigationIcons() {
    }

    public @interface NavigationIcon {
    }
}
