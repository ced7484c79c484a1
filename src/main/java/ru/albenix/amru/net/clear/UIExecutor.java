/*
 * Executor that runs work on the main thread only while its lifecycle owner is resumed; it must be
 * added as a lifecycle observer so that ON_RESUME and ON_PAUSE set the ready flag. Other submitted
 * work is queued and drained on the main looper by a posted check or on the next resume.
 */
package ru.albenix.amru.net.clear;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class UIExecutor implements LifecycleObserver, Executor {

    // Drains queued commands only while the lifecycle owner is resumed
    private Runnable checkAndRun = new Runnable() {
        @Override
        public void run() {
            if (ready) {
                runCommands();
            }
        }
    };

    private BlockingQueue<Runnable> commands = new LinkedBlockingQueue<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void ready() {
        if (!isUiThread()) {
            throw new IllegalStateException("Not main thread");
        }

        ready = true;
        runCommands();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (!isUiThread()) {
            throw new IllegalStateException("Not main thread");
        }

        ready = false;
    }

    /**
     * Volatile because execute reads it from any thread, while only ready and pause write it, both
     * on the main thread.
     */
    private volatile boolean ready;

    @Override
    public void execute(Runnable command) {
        // A paused owner or a background caller sends the command to the queue, so commands never
        // run off the main thread.
        boolean isReady = ready && isUiThread();

        if (isReady) {
            command.run();
        } else {
            executeNextFrame(command);
        }
    }

    public void executeNextFrame(Runnable command) {
        commands.add(command);
        // If the owner is paused when the check runs, the command waits for ON_RESUME.
        handler.postDelayed(checkAndRun, 1);
    }

    public void executeDelayed(long afterTimeMilliseconds, Runnable command) {
        handler.postDelayed(() -> {
            execute(command);
        }, afterTimeMilliseconds);
    }

    private void runCommands() {
        for (; ; ) {
            // Polls until empty, so commands queued while draining also run in this pass.
            Runnable command = commands.poll();
            if (command == null) {
                break;
            }
            command.run();
        }
    }

    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
