/*
 * Runnable that forwards each run to the fragment's _lambda$onResultCostSettings$13, the companion
 * of ResultCostSettingsNextTask.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class ResultCostSettingsTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private ResultCostSettingsTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ResultCostSettingsTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Runs on whatever thread invokes run; this class adds no scheduling or synchronization.
        this.fragment._lambda$onResultCostSettings$13();
    }
}
