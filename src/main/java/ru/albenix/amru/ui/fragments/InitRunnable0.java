/*
 * Wraps a call to the fragment's initAction0 as a Runnable, so the call can be scheduled or passed
 * on and runs only when run is invoked.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable0 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable0(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable0(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction0();
    }
}
