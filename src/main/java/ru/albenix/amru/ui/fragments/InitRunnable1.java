/*
 * Wraps a call to the fragment's initAction1 as a Runnable, so the call can be passed on and
 * happens only when run is invoked.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable1 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable1(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable1(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction1();
    }
}
