/*
 * Fans one focus-change event out to several listeners, calling each in the order it was passed to
 * the constructor or factory. The array is stored as given.
 */
package ru.albenix.amru.utils.sugar;

import android.view.View;
import android.view.View.OnFocusChangeListener;

public final class OnFocusChangeCompositor implements View.OnFocusChangeListener {

    private final View.OnFocusChangeListener[] listeners;

    public static View.OnFocusChangeListener composite(OnFocusChangeListener... listeners) {
        return new OnFocusChangeCompositor(listeners);
    }

    public OnFocusChangeCompositor(OnFocusChangeListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With no listeners the loop does nothing, and a null element throws when reached.
        for (View.OnFocusChangeListener l : listeners) {
            l.onFocusChange(v, hasFocus);
        }
    }
}
