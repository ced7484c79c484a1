/*
 * Turns a view click into a call on the owning third-step fragment, which receives both the stored
 * runnable and the clicked view.
 */
package ru.albenix.amru.ui.fragments;

import android.view.View;

final class CleaningKeyboardClickListener implements View.OnClickListener
{
    private final BaseThirdStepAdvertCreationFragment fragment;
    private final Runnable runnable;
    private CleaningKeyboardClickListener(BaseThirdStepAdvertCreationFragment fragment, Runnable runnable)
    {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    /**
     * Stands in for the private constructor, and each call returns a new listener bound to the
     * given fragment and runnable.
     */
    public static View.OnClickListener create(BaseThirdStepAdvertCreationFragment fragment, Runnable runnable)
    {
        return new CleaningKeyboardClickListener(fragment, runnable);
    }

    @Override
    public void onClick(View v)
    {
        fragment.setCleaningKeyboardClickListenerAction(runnable, v);
    }
}
