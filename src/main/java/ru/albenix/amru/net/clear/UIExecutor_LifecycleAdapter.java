/*
 * Forwards an Android lifecycle owner's events to a UIExecutor. Resume calls ready() and pause
 * calls pause(). getReceiver hands back the wrapped executor, so the adapter can be matched to it.
 */
package ru.albenix.amru.net.clear;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class UIExecutor_LifecycleAdapter implements GenericLifecycleObserver {
    final UIExecutor receiver;

    UIExecutor_LifecycleAdapter(UIExecutor receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // The early returns keep the two branches exclusive. Every other event, such as ON_START,
        // ON_STOP or ON_DESTROY, falls through with no effect.
        if (event == Lifecycle.Event.ON_RESUME) {
            this.receiver.ready();
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            this.receiver.pause();
            return;
        }
    }

    @Override
    public Object getReceiver() {
        return receiver;
    }
}
