/*
 * Adapts the pager's three page-change callbacks to optional lambdas set through chained setters.
 * Every callback starts as a no-op, so only the events of interest need an action. The pager's int
 * and float arguments are boxed when passed to the generic actions.
 */
package ru.albenix.amru.utils.sugar;

import android.support.v4.view.ViewPager;

public final class OnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Default no-op, so a scroll event before any setter is called is ignored.
     */
    private TriAction<Integer, Float, Integer> onPageScrolledAction = (position, positionOffset, positionOffsetPixels) -> {
    };
    private Action<Integer> onPageSelectedAction = position -> {
    };
    private Action<Integer> onPageScrollStateChangedAction = state -> {
    };

    public static OnPageChangeListener onPageChangeListener() {
        return new OnPageChangeListener();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolledAction.apply(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        onPageSelectedAction.apply(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        onPageScrollStateChangedAction.apply(state);
    }

    /**
     * Passing null resets the action to a no-op instead of storing null. Returning this lets the
     * setters be chained after onPageChangeListener().
     */
    public OnPageChangeListener onPageScrolledAction(TriAction<Integer, Float, Integer> onPageScrolledAction) {
        this.onPageScrolledAction = onPageScrolledAction == null ? (position, positionOffset, positionOffsetPixels) -> {
        } : onPageScrolledAction;
        return this;
    }

    /**
     * Same rule as the scroll setter: null becomes a no-op, and this is returned for chaining.
     */
    public OnPageChangeListener onPageSelectedAction(Action<Integer> onPageSelectedAction) {
        this.onPageSelectedAction = onPageSelectedAction == null ? position -> {
        } : onPageSelectedAction;
        return this;
    }

    /**
     * Receives the pager's scroll-state value unchanged. Null becomes a no-op.
     */
    public OnPageChangeListener onPageScrollStateChangedAction(Action<Integer> onPageScrollStateChangedAction) {
        this.onPageScrollStateChangedAction = onPageScrollStateChangedAction == null ? state -> {
        } : onPageScrollStateChangedAction;
        return this;
    }
}
