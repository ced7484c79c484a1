/*
 * Runnable that calls incrementAdditionalInfoCountLoading on its fragment, the counterpart of the
 * tasks that call decrementAdditionalInfoCountLoading.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class IncrementAdditionalInfoTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private IncrementAdditionalInfoTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new IncrementAdditionalInfoTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Each run makes one call; nothing in this class limits how often it may run.
        this.fragment.incrementAdditionalInfoCountLoading();
    }
}
