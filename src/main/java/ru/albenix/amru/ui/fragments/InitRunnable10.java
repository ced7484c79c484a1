/*
 * Wraps the fragment's initAction10 call in a Runnable, deferring it until someone invokes run on
 * the returned object.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable10 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable10(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable10(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction10();
    }
}
