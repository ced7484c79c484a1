/*
 * Wraps the fragment's initAction12 call in a Runnable, so it can be handed around and fires only
 * when run is invoked.
 */
package ru.albenix.amru.ui.fragments;

final class InitRunnable12 implements Runnable
{
    private final BaseThirdStepAdvertCreationFragment fragment;

    private InitRunnable12(BaseThirdStepAdvertCreationFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseThirdStepAdvertCreationFragment fragment)
    {
        return new InitRunnable12(fragment);
    }

    @Override
    public void run()
    {
        // Runs on whichever thread calls run.
        this.fragment.initAction12();
    }
}
