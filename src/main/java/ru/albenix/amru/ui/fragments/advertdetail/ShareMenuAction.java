/*
 * Binds a fragment to a MenuAction whose execute calls shareMenuItemClick; ComparisonMenuAction
 * does the same for comparisonMenuItemClick.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.utils.menu.actions.MenuAction;

final class ShareMenuAction implements MenuAction {
    private final BaseAdvertDetailFragment fragment;

    private ShareMenuAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static MenuAction lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ShareMenuAction(baseAdvertDetailFragment);
    }

    @Override
    public void execute() {
        // execute passes nothing, so the fragment method receives no information about the menu
        // event.
        this.fragment.shareMenuItemClick();
    }
}
