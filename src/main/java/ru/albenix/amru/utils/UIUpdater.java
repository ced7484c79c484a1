/*
 * Runs a given Runnable again and again through a Handler. startUpdates runs it once at once, and
 * after that it reposts itself every update interval until stopUpdates clears the flag and removes
 * pending posts. The Handler is bound to the Looper of the thread that builds this object, so
 * build it on a thread that has one, such as the main thread.
 */
package ru.albenix.amru.utils;

import android.os.Handler;

public class UIUpdater {

    private boolean mStatus;
    private Handler mHandler = new Handler();
    private Runnable mStatusChecker;
    private long mUpdateInterval = 2000;
    private long mVelocity = 0;

    public UIUpdater(final Runnable uiUpdater) {
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                // If uiUpdater itself calls stopUpdates, the repost below still happens, but the
                // next tick sees the cleared flag and runs nothing.
                if (mStatus) {
                    uiUpdater.run();
                    // The interval is read on each tick, so setUpdateInterval takes effect from
                    // the next repost. With the 2000 default, a constructor argument of 100 gives
                    // one run every 100 ms.
                    mHandler.postDelayed(this, mUpdateInterval);
                }
            }
        };
    }

    public UIUpdater(final Runnable uiUpdater, int msPerFrame) {
        this(uiUpdater);
        mUpdateInterval = msPerFrame;
    }

    public void startUpdates() {
        mStatus = true;
        // Each call starts its own repost chain. stopUpdates removes every pending post of this
        // runnable.
        mStatusChecker.run();
    }

    public void stopUpdates() {
        mStatus = false;
        mHandler.removeCallbacks(mStatusChecker);
    }

    public void setUpdateInterval(long updateInterval) {
        this.mUpdateInterval = updateInterval;
    }

    public long getUpdateInterval() {
        return mUpdateInterval;
    }

    public void setVelocity(long velocity) {
        mVelocity = velocity;
    }

    public long getVelocity() {
        return mVelocity;
    }

}
