/*
 * Wraps a call to the fragment's initAction3 as a Runnable, so the call happens only when run is
 * invoked on it.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable3 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable3(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable3(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction3();
    }
}
