/*
 * Binds a fragment to a MenuAction so that executing the menu action calls the fragment's
 * comparisonMenuItemClick.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import ru.albenix.amru.utils.menu.actions.MenuAction;

final class ComparisonMenuAction implements MenuAction {
    private final BaseAdvertDetailFragment fragment;

    private ComparisonMenuAction(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    /**
     * Each call builds a new wrapper; none are cached or shared.
     */
    public static MenuAction lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ComparisonMenuAction(baseAdvertDetailFragment);
    }

    @Override
    public void execute() {
        this.fragment.comparisonMenuItemClick();
    }
}
