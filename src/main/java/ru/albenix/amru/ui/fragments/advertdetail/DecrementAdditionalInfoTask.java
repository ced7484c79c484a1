/*
 * Runnable that forwards to the fragment's decrementAdditionalInfoCountLoading; its counterpart
 * IncrementAdditionalInfoTask calls incrementAdditionalInfoCountLoading on the same fragment type.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class DecrementAdditionalInfoTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private DecrementAdditionalInfoTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new DecrementAdditionalInfoTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // One call per run, and nothing is returned to whoever runs the task.
        this.fragment.decrementAdditionalInfoCountLoading();
    }
}
