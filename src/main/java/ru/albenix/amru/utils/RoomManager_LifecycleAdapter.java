/*
 * Forwards lifecycle events to a RoomManager: ON_RESUME calls ready(), ON_PAUSE calls pause(), and
 * every other event is ignored.
 */
package ru.albenix.amru.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class RoomManager_LifecycleAdapter implements GenericLifecycleObserver {
    final RoomManager mReceiver;

    RoomManager_LifecycleAdapter(RoomManager receiver) {
        this.mReceiver = receiver;
    }

    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event==Lifecycle.Event.ON_RESUME) {
            this.mReceiver.ready();
        }

        if (event==Lifecycle.Event.ON_PAUSE) {
            this.mReceiver.pause();
        }

    }

    /**
     * Exposes the wrapped RoomManager as a plain Object through the observer interface.
     */
    public Object getReceiver() {
        return this.mReceiver;
    }
}
