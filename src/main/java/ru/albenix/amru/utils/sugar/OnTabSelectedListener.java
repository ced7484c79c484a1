/*
 * Adapts the tab layout's selected, unselected and reselected callbacks to optional lambdas set
 * through chained setters. Each action defaults to a no-op, and a setter given null restores the
 * no-op. A caller sets only the events it needs.
 */
package ru.albenix.amru.utils.sugar;

import android.support.design.widget.TabLayout;

public final class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Every tab action starts as a no-op, so an event arriving before setup does nothing.
     */
    private Action<TabLayout.Tab> onTabSelectedAction = t -> {
    };
    private Action<TabLayout.Tab> onTabUnselectedAction = t -> {
    };
    private Action<TabLayout.Tab> onTabReselectedAction = t -> {
    };

    public static OnTabSelectedListener onTabSelectedListener() {
        return new OnTabSelectedListener();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onTabSelectedAction.apply(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        onTabUnselectedAction.apply(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabReselectedAction.apply(tab);
    }

    /**
     * Storing a no-op instead of null keeps the callback methods free of null checks. Returning
     * this allows chaining.
     */
    public OnTabSelectedListener onTabSelectedAction(Action<TabLayout.Tab> onTabSelectedAction) {
        this.onTabSelectedAction = onTabSelectedAction == null ? t -> {
        } : onTabSelectedAction;
        return this;
    }

    /**
     * Follows the same null-to-no-op and chaining rule as the other setters.
     */
    public OnTabSelectedListener onTabUnselectedAction(Action<TabLayout.Tab> onTabUnselectedAction) {
        this.onTabUnselectedAction = onTabUnselectedAction == null ? t -> {
        } : onTabUnselectedAction;
        return this;
    }

    /**
     * Receives the tab that was tapped again while already selected.
     */
    public OnTabSelectedListener onTabReselectedAction(Action<TabLayout.Tab> onTabReselectedAction) {
        this.onTabReselectedAction = onTabReselectedAction == null ? t -> {
        } : onTabReselectedAction;
        return this;
    }
}
