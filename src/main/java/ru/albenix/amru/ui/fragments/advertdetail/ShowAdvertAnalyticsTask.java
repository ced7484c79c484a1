/*
 * Runnable that calls the fragment's _lambda$showAdvertAnalytics$12 with no arguments each time it
 * runs.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class ShowAdvertAnalyticsTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private ShowAdvertAnalyticsTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        // Always a new task; the fragment is stored as given and is only dereferenced when run
        // executes.
        return new ShowAdvertAnalyticsTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.fragment._lambda$showAdvertAnalytics$12();
    }
}
