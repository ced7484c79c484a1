/*
 * Runnable that calls decrementAdditionalInfoCountLoading on the fragment it was built with.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$69 implements Runnable {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$69(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$69(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // Nothing guards against repeat runs: each run() calls the method once more.
        this.arg$1.decrementAdditionalInfoCountLoading();
    }
}
