/*
 * A UIUpdater with its own velocity and frame count. The frame count is only stored here.
 * Scheduling, start and stop are inherited unchanged.
 */
package ru.albenix.amru.utils;

public class SpinnerRotator extends UIUpdater {
    private int mFramesCount;
    private long mVelocity;

    public SpinnerRotator(Runnable uiUpdater) {
        super(uiUpdater);
    }

    public SpinnerRotator(Runnable uiUpdater, int msPerFrame) {
        super(uiUpdater, msPerFrame);
    }

    /**
     * Writes this class's own field and hides the parent's, so the parent's velocity field stays
     * 0.
     */
    @Override
    public void setVelocity(long velocity) {
        mVelocity = velocity;
    }

    @Override
    public long getVelocity() {
        return mVelocity;
    }

    public void setFramesCount(int framesCount) {
        mFramesCount = framesCount;
    }

    public int getFramesCount() {
        return mFramesCount;
    }
}
