package ru.albenix.amru.ui.fragments.navigation;

import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory;
import ru.albenix.amru.utils.menu.MenuActions;

/**
 * Describes a screen's chrome: its content, the toolbar's title, icon and menus, the tabs and the
 * bottom bar. NavigationFragment reads it when it creates its view and again on
 * invalidateNavigation.
 */
@SuppressWarnings("unchecked")
public abstract class NavigationBuilder<T extends NavigationBuilder<T>> {
    final LayoutFactory content;
    final NavigationIdsBuilder ids = new NavigationIdsBuilder();
    CharSequence title;
    @StringRes int titleRes;
    Object[] titleArgs = new Object[0];
    CharSequence subtitle;
    int logoRes;
    int navigationIcon = NavigationIcons.BACK;
    final List<MenuEntry> menus = new ArrayList<>();
    int[] tabs = new int[0];
    int currentBottomBarItem = -1;

    NavigationBuilder(LayoutFactory content) {
        this.content = content;
    }

    /**
     * Makes the screen's view around the content; the toolbar, tabs and bottom bar are found in it
     * by the ids of {@link NavigationIdsBuilder}.
     */
    abstract View createView(LayoutInflater inflater, ViewGroup container);

    public T toolbarTitleRes(@StringRes int titleRes, Object... args) {
        this.titleRes = titleRes;
        this.titleArgs = args;
        this.title = null;
        return (T) this;
    }

    public T toolbarTitle(CharSequence title) {
        this.title = title;
        this.titleRes = 0;
        return (T) this;
    }

    public T toolbarSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return (T) this;
    }

    public T toolbarLogoRes(int logoRes) {
        this.logoRes = logoRes;
        return (T) this;
    }

    public T toolbarNavigationIcon(@NavigationIcons.NavigationIcon int navigationIcon) {
        this.navigationIcon = navigationIcon;
        return (T) this;
    }

    public T menuRes(@MenuRes int menuRes, MenuActions.MenuActionItem... items) {
        return menuRes(menus.size(), menuRes, items);
    }

    /**
     * Puts the menu at the given place among the menus already given, so that a subclass's menu
     * can come before its parent's.
     */
    public T menuRes(int index, @MenuRes int menuRes, MenuActions.MenuActionItem[] items) {
        return menuRes(index, menuRes, new MenuActions(items));
    }

    public T menuRes(@MenuRes int menuRes, MenuActions actions) {
        return menuRes(menus.size(), menuRes, actions);
    }

    private T menuRes(int index, @MenuRes int menuRes, MenuActions actions) {
        menus.add(Math.min(index, menus.size()), new MenuEntry(menuRes, actions));
        return (T) this;
    }

    public T tabs(@StringRes int... tabs) {
        this.tabs = tabs;
        return (T) this;
    }

    public T currentBottomBarItem(@NavigationItems.NavigationItemType int item) {
        this.currentBottomBarItem = item;
        return (T) this;
    }

    static final class MenuEntry {
        final int menuRes;
        final MenuActions actions;

        MenuEntry(int menuRes, MenuActions actions) {
            this.menuRes = menuRes;
            this.actions = actions;
        }
    }
}
