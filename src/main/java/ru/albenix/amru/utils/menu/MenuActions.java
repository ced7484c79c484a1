/*
 * Maps menu item ids to MenuAction objects and serves as the click listener for both toolbar and
 * popup menus. The constructor fills a SparseArray from MenuActionItem pairs, and onMenuItemClick
 * looks up the clicked id there and runs its action.
 */
package ru.albenix.amru.utils.menu;

import android.support.annotation.IdRes;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.menu.actions.MenuAction;

/**
 * Runs the action bound to a clicked menu item's id. Items without an action are left to the
 * next handler.
 */
public final class MenuActions implements Toolbar.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
    private final SparseArray<MenuAction> actions = new SparseArray<>();

    public MenuActions(MenuActionItem... items) {
        for (MenuActionItem item : items) {
            // SparseArray.put replaces an earlier entry, so when two items share an id the later
            // action wins.
            actions.put(item.id, item.action);
        }
    }

    /**
     * The saved search's overflow menu: edit and delete.
     */
    public static MenuActions subscriptionMenu(MenuAction edit, MenuAction delete) {
        return new MenuActions(MenuActionItem.item(R.id.editMenuItem, edit), MenuActionItem.item(R.id.deleteMenuItem, delete));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MenuAction action = actions.get(item.getItemId());
        if (action == null) {
            // Returning false lets the menu hand the click to its next handler.
            return false;
        }
        action.execute();
        return true;
    }

    /**
     * Pairs are made through item(), and the constructor reads their package-private fields.
     */
    public static final class MenuActionItem {
        final int id;
        final MenuAction action;

        private MenuActionItem(int id, MenuAction action) {
            this.id = id;
            this.action = action;
        }

        public static MenuActionItem item(@IdRes int id, MenuAction action) {
            return new MenuActionItem(id, action);
        }
    }
}
