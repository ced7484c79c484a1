/*
 * Lets a PermissionManager follow an Android lifecycle. Once registered as an observer, it calls
 * ready() on the wrapped manager every time the owner reaches ON_RESUME, which can happen many
 * times, and ignores every other event.
 */
package ru.albenix.amru.service;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Forwards ON_RESUME lifecycle events to {@link PermissionManager#ready()}.
 */
public class PermissionManager_LifecycleAdapter implements GenericLifecycleObserver {

    final PermissionManager mReceiver;

    PermissionManager_LifecycleAdapter(PermissionManager mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            mReceiver.ready();
        }
    }

    @Override
    public Object getReceiver() {
        return mReceiver;
    }
}
