/*
 * Listens for scroll changes in a view tree and, on each one, calls the fragment's
 * checkAnalyticsVisibilityAndStick.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.view.ViewTreeObserver;

import java.lang.invoke.LambdaForm$Hidden;

final class ScrollAnalyticsListener implements ViewTreeObserver.OnScrollChangedListener {
    private final BaseAdvertDetailFragment fragment;

    private ScrollAnalyticsListener(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static ViewTreeObserver.OnScrollChangedListener lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ScrollAnalyticsListener(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onScrollChanged() {
        // onScrollChanged can fire many times during a single scroll, so the fragment method runs
        // often; while registered, this listener also keeps the fragment reachable.
        this.fragment.checkAnalyticsVisibilityAndStick();
    }
}
