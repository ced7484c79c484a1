/*
 * Turns focus changes into control show and hide calls that are posted to the app's UI handler.
 * Gaining focus posts the hide task and losing focus posts the show task. Either way, a
 * still-pending post of the opposite task is removed first.
 */
package ru.albenix.amru.utils;

import android.view.View;

import ru.albenix.amru.AmruApplication;

public final class ControlsVisibilityHandler implements View.OnFocusChangeListener {
    private final Runnable showControlsTask, hideControlsTask;
    private boolean hasFocus;

    public interface ShowHideControlsListener {
        void shouldBeShown(boolean shown);
    }

    public ControlsVisibilityHandler(ShowHideControlsListener listener) {
        this.showControlsTask = () -> listener.shouldBeShown(true);
        this.hideControlsTask = () -> listener.shouldBeShown(false);
    }

    public ControlsVisibilityHandler(Runnable showControlsTask, Runnable hideControlsTask) {
        this.showControlsTask = showControlsTask;
        this.hideControlsTask = hideControlsTask;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Repeats of the current state are ignored. Because the stored state starts false, a first
        // callback reporting no focus posts nothing.
        if (this.hasFocus != hasFocus) {
            this.hasFocus = hasFocus;
            AmruApplication.uiHandler().removeCallbacks(hasFocus ? showControlsTask : hideControlsTask);
            AmruApplication.uiHandler().post(hasFocus ? hideControlsTask : showControlsTask);
        }
    }
}
