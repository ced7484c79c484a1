/*
 * Wraps a call to the fragment's initAction4 as a Runnable, deferring it until run is invoked on
 * the returned object.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable4 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable4(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable4(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction4();
    }
}
