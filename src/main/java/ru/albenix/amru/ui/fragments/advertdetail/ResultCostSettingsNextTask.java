/*
 * Runnable that calls the fragment's _lambda$onResultCostSettings$14; ResultCostSettingsTask is
 * the companion that calls _lambda$onResultCostSettings$13 on the same fragment type.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class ResultCostSettingsNextTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private ResultCostSettingsNextTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new ResultCostSettingsNextTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // The call takes no arguments, so this task carries nothing but the fragment reference.
        this.fragment._lambda$onResultCostSettings$14();
    }
}
