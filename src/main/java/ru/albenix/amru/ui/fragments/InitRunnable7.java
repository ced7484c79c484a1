/*
 * Wraps the fragment's initAction7 call in a Runnable that performs it only when run is invoked.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable7 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable7(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable7(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run, with nothing posted elsewhere.
        this.fragment.initAction7();
    }
}
