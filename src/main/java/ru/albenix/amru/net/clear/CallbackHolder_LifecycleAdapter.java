/*
 * Forwards lifecycle events to a CallbackHolder. ON_CREATE calls init and ON_DESTROY calls clear,
 * and every other event is ignored. getReceiver returns the wrapped holder.
 */
package ru.albenix.amru.net.clear;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class CallbackHolder_LifecycleAdapter implements GenericLifecycleObserver {

    final CallbackHolder mReceiver;

    CallbackHolder_LifecycleAdapter(CallbackHolder mObject) {
        this.mReceiver = mObject;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Since each check tests a single event, at most one branch runs for any given event.
        if (event == Lifecycle.Event.ON_DESTROY) {
            mReceiver.clear();
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            mReceiver.init();
        }
    }

	@Override
	public Object getReceiver() {
		return mReceiver;
	}
	
}
