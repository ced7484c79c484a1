/*
 * Runnable wrapper that calls the fragment's _lambda$loadAdvertThenAdditionalInfo$6 with no
 * arguments each time it runs.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import java.lang.invoke.LambdaForm$Hidden;

final class LoadAdvertThenAdditionalInfoTask implements Runnable {
    private final BaseAdvertDetailFragment fragment;

    private LoadAdvertThenAdditionalInfoTask(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        this.fragment = baseAdvertDetailFragment;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance, and it
     * allocates a new one every time.
     */
    public static Runnable lambdaFactory$(BaseAdvertDetailFragment baseAdvertDetailFragment) {
        return new LoadAdvertThenAdditionalInfoTask(baseAdvertDetailFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.fragment._lambda$loadAdvertThenAdditionalInfo$6();
    }
}
