/*
 * Runnable holding one fragment; run calls _lambda$setupAdditionalData$3 on it, with no arguments.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class BaseAdvertDetailFragment$$Lambda$7 implements Runnable {
    private final BaseAdvertDetailFragment arg$1;

    private BaseAdvertDetailFragment$$Lambda$7(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.arg$1 = baseAdvertDetailFragment;
    }

    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new BaseAdvertDetailFragment$$Lambda$7(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // run executes on whichever thread the caller uses; the class itself does no thread
        // switching.
        this.arg$1._lambda$setupAdditionalData$3();
    }
}
