/*
 * Wraps the fragment's initAction11 call in a Runnable, deferring it until someone invokes run on
 * the returned object.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable11 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable11(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable11(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction11();
    }
}
