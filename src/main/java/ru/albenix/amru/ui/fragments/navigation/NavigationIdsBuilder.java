/*
 * Holds a fluent pair of toolbar and bottom bar view ids that default to the app's standard ids,
 * and each setter returns this for chaining.
 */
package ru.albenix.amru.ui.fragments.navigation;

import ru.albenix.amru.R;

public class NavigationIdsBuilder {
    int toolbarId = R.id.toolbar;
    int bottomBarId = R.id.bottomNavigation;

    public NavigationIdsBuilder setToolbarId(int toolbarId) {
        this.toolbarId = toolbarId;
        return this;
    }

    public NavigationIdsBuilder setBottomBarId(int bottomBarId) {
        this.bottomBarId = bottomBarId;
        return this;
    }
}
