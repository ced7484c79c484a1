package ru.albenix.amru.network.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * A callback that can deliver itself: run() reports the outcome, on the thread its dispatch type
 * names (the caller's, the main thread, or a new thread).
 */
public abstract class BaseOperationCallback implements Runnable {

    public enum DispatchType {
        CurrentThread, MainThread, NewThread
    }

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs this callback on the main thread. */
    protected void DispatchToMainThread() {
        DispatchToMainThread(this);
    }

    /** Runs the given step of this callback on the main thread. */
    protected void DispatchToMainThread(Runnable step) {
        MAIN_HANDLER.post(step);
    }

    /** Runs this callback on a thread of its own. */
    protected void DispatchToNewThread() {
        DispatchToNewThread(this);
    }

    /** Runs the given step of this callback on a thread of its own. */
    protected void DispatchToNewThread(Runnable step) {
        new Thread(step).start();
    }
}
