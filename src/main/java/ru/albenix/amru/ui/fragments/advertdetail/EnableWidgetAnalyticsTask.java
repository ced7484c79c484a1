/*
 * Runnable that, when run, calls _lambda$enableWidgetAnalytics$8 on the fragment given to
 * lambdaFactory$.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class EnableWidgetAnalyticsTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private EnableWidgetAnalyticsTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        // A fresh wrapper per call, so two factory calls yield distinct Runnables even for the
        // same fragment.
        return new EnableWidgetAnalyticsTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.fragment._lambda$enableWidgetAnalytics$8();
    }
}
