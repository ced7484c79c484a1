/*
 * Wraps a call to the fragment's initAction2 as a Runnable, so the call happens only when run is
 * invoked on it.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable2 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable2(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable2(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction2();
    }
}
