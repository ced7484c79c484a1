/*
 * A horizontally swipeable image view that steps through frames kept in a map sorted by integer
 * key. A drag maps finger distance to a frame offset from the frame under the finger at
 * touch-down. A fast enough release starts a SpinnerRotator that keeps stepping one frame per tick
 * while its velocity decays, until the tick interval reaches 100. Touch, fling and the public
 * setters all move the shared current index under mBitmapsLock, then redraw through
 * updateDrawable. Listener callbacks and frame changes are suppressed while the view is locked.
 */
package ru.albenix.amru.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import ru.albenix.amru.utils.SpinnerRotator;

public class SpinnerImageView extends ImageView implements View.OnTouchListener {

    public interface OnRotateListener {
        void onStartRotate();
        void onStopRotate();
        void onTap();
    }

    /**
     * Kept sorted by key (the frame number); positions in it, not keys, are what mCurrentIndex
     * holds.
     */
    private SparseArray<Bitmap> mBitmaps;
    private OnRotateListener mOnRotateListener;

    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    private int mTouchSlop;
    private float mTouchDownX;
    /**
     * Frame position at touch-down; set to -1 on release, so later calls to rotate move relative
     * to the current frame instead.
     */
    private int mTouchDownIndex;

    private volatile boolean mIsRotating;
    private volatile boolean mLocked;

    private SpinnerRotator mRotator;
    private VelocityTracker mVelocityTracker;
    /**
     * Offset last applied in this drag, so a move redraws only when the whole-frame offset
     * changes.
     */
    private float mLastFramesCount = 0f;

    /**
     * Expected total frame count; zero or less makes flings use the number of frames loaded so
     * far.
     */
    private int mMaxFrames = -1;
    private AtomicInteger mCurrentIndex = new AtomicInteger(0);
    private final Object mBitmapsLock = new Object();

    public SpinnerImageView(Context context) {
        super(context);
        init();
    }

    public SpinnerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SpinnerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mBitmaps = new SparseArray<>();
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mMinimumFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = vc.getScaledMaximumFlingVelocity();

        mRotator = new SpinnerRotator(new Runnable() {
            @Override
            public void run() {
                rotate(mRotator.getFramesCount());
                // Default spin decays velocity by 5% per tick; this rotator is replaced by the one
                // built at the first fling.
                long newVelocity = Math.round(mRotator.getVelocity() * 0.95);
                mRotator.setVelocity(newVelocity);
                // Interval shrinks as velocity grows: with maximum fling velocity 8000 and
                // velocity 4000 it is 2, and the spin stops once velocity decays to 80 (interval
                // 100).
                long newUpdateInterval = mMaximumFlingVelocity / newVelocity;
                if (newUpdateInterval >= 100)
                    stopRotation();
                else
                    mRotator.setUpdateInterval(newUpdateInterval);
            }
        });

        setOnTouchListener(this);
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no frames, touches are left entirely to the view's own handling.
        if(mBitmaps.size() <= 0)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("ACTION_DOWN", "X = " + event.getRawX());
                // Touching the view halts any running fling, so the drag starts from the frame now
                // shown.
                mRotator.stopUpdates();
                mLastFramesCount = 0;
                mTouchDownX = event.getRawX();
                mTouchDownIndex = mCurrentIndex.get();
                if(mVelocityTracker == null)
                    mVelocityTracker = VelocityTracker.obtain();
                else
                    mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                // Returning true claims the gesture so later move and up events reach this
                // listener; the event is still passed to the view's own handler.
                v.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mTouchDownIndex = -1;
                    float xVelocity = 0;
                    try {
                        mVelocityTracker.addMovement(event);
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                        xVelocity = Math.abs(mVelocityTracker.getXVelocity());
                    } catch (IllegalStateException ise) {
                        Log.e("onTouch", ise.getMessage(), ise);
                        // A tracker failure ends handling of the release without notifying the
                        // listener.
                        break;
                    }
                    final float deltaX = event.getRawX() - mTouchDownX;
                    Log.d("ACTION_UP", "X = " + event.getRawX() + ", velocityX = " + xVelocity);
                    // Both a real drag distance and a minimum speed are needed; anything else
                    // counts as ending a spin or as a tap.
                    if (Math.abs(deltaX) > mTouchSlop && Math.abs(xVelocity) > mMinimumFlingVelocity ) {
                        final float maxFrames = mMaxFrames > 0 ? mMaxFrames : mBitmaps.size();
                        mRotator = new SpinnerRotator(new Runnable() {
                            @Override
                            public void run() {
                                rotate(mRotator.getFramesCount());
                                // Multiplier is 1 - (2 - loaded/maxFrames) * 0.05: 0.95 when every
                                // frame is loaded, 0.925 with half of them, so sparse sets slow
                                // down faster.
                                double multiplier = 1 - (1 - mBitmaps.size() / maxFrames + 1) * SPIN_DECREASE_STEP;
                                long newVelocity = Math.round(mRotator.getVelocity() * multiplier);
                                mRotator.setVelocity(newVelocity);
                                // The interval is stretched by maxFrames/loaded, so with half the
                                // frames loaded each frame stays twice as long and the spin covers
                                // about the same turn.
                                long newUpdateInterval = (long)(mMaximumFlingVelocity / newVelocity * (maxFrames / mBitmaps.size()));
                                if (newUpdateInterval >= 100)
                                    stopRotation();
                                else
                                    mRotator.setUpdateInterval(newUpdateInterval);
                            }
                        });

                        double framesDivisor = mBitmaps.size() / maxFrames;

                        if(framesDivisor == 0)
                            framesDivisor = 1;

                        Log.d(getClass().getSimpleName(), "Velocity " + Math.round(xVelocity * framesDivisor) + " | " + mBitmaps.size() + " | " + framesDivisor);
                        // Starting velocity is scaled by the loaded fraction: 30 of 60 frames and
                        // 3000 px/s give 1500.
                        mRotator.setVelocity(Math.round(xVelocity * framesDivisor));
                        // Each tick moves one frame in the swipe direction, relative to the
                        // current frame since the touch-down index was cleared.
                        mRotator.setFramesCount(deltaX >= 0 ? 1 : -1);
                        mRotator.startUpdates();
                        if (mOnRotateListener != null && !mLocked) {
                            mIsRotating = true;
                            mOnRotateListener.onStartRotate();
                        }
                        Log.d("ACTION_UP", "Fling, velocity = " + xVelocity);
                    }
                    else
                    {
                        // Releasing slowly after frames were moved ends the rotation; releasing
                        // without any movement is reported as a tap.
                        if (mIsRotating){
                            if (mOnRotateListener != null && !mLocked) {
                                mIsRotating = false;
                                mOnRotateListener.onStopRotate();
                            }
                        }
                        else {
                            if (mOnRotateListener != null && !mLocked)
                                mOnRotateListener.onTap();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    final float deltaX = event.getRawX() - mTouchDownX;
                    // Dragging across half the view width moves through a quarter of the frames:
                    // width 1000 with 50 frames gives 40 px per frame, so a drag of 90 px shows
                    // the frame 2 after the start.
                    final int pixelsByFrame = (getWidth() / mBitmaps.size()) * 2;
                    int calculatedFramesCount = Math.round(deltaX / pixelsByFrame);
                    if (Math.abs(deltaX) > mTouchSlop && calculatedFramesCount != mLastFramesCount) {
                        rotate(calculatedFramesCount);
                        mLastFramesCount = calculatedFramesCount;
                        if (mOnRotateListener != null && !mLocked) {
                            if (!mIsRotating) {
                                mIsRotating = true;
                                mOnRotateListener.onStartRotate();
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    private void updateDrawable() {
        // The bounds check reads the size outside the lock; only the bitmap lookup is guarded.
        int frameIndex = mCurrentIndex.get();

        if(frameIndex >= mBitmaps.size() || frameIndex < 0)
        {
            Log.w("updateDrawable", "Current index " + frameIndex + " is out of bounds");
            return;
        }

        Bitmap bodyBitmap;

        synchronized (mBitmapsLock) {
            bodyBitmap = mBitmaps.valueAt(frameIndex);
        }

        if(bodyBitmap != null && !bodyBitmap.isRecycled()) {
            setImageBitmap(bodyBitmap);
        }
        else {
            Log.w("updateDrawable", "Body bitmap is null or recycled for frame " + frameIndex);
        }
    }

    @Deprecated
    public void addBodyBitmap(int frameNumber, Bitmap bodyBitmap) {
        synchronized (mBitmapsLock){
            // SparseArray keeps keys sorted, so inserting a key below the shown one shifts its
            // position; the key is looked up again afterwards to keep the same frame shown.
            int previousKey = mBitmaps.size() > 0 ? mBitmaps.keyAt(mCurrentIndex.get()) : 0;
            mBitmaps.put(frameNumber, bodyBitmap);
            // Example: keys 10 and 20 with index 1 showing 20; after putting 5 the keys are 5, 10,
            // 20 and 20 is found at index 2.
            int newKeyIndex = mBitmaps.indexOfKey(previousKey);

            if(newKeyIndex >= 0)
                mCurrentIndex.set(newKeyIndex);
        }
    }

    /**
     * Merges the given frames one by one, keeping the frame on screen fixed after each insert.
     */
    public void addBodyBitmaps(SparseArray<Bitmap> bitmaps) {
        synchronized (mBitmapsLock) {
            for (int i = 0; i < bitmaps.size(); i++) {
                // An empty set has no key on screen; SparseArray refuses keyAt there since API 29.
                int previousKey = mBitmaps.size() > 0 ? mBitmaps.keyAt(mCurrentIndex.get()) : 0;
                mBitmaps.put(bitmaps.keyAt(i), bitmaps.valueAt(i));
                int newKeyIndex = mBitmaps.indexOfKey(previousKey);

                if (newKeyIndex >= 0)
                    mCurrentIndex.set(newKeyIndex);
            }
        }
    }

    public void clearBitmaps() {
        Log.d("clearBodyBitmaps", "Cache cleared");
        // The bitmap still set on the view is left for the collector, so a redraw can still use it.
        Drawable shown = getDrawable();
        Bitmap shownBitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        synchronized (mBitmapsLock) {
            for (int i = 0; i < mBitmaps.size(); i++) {
                Bitmap bitmap = mBitmaps.valueAt(i);

                if (bitmap != null && !bitmap.isRecycled() && bitmap != shownBitmap) {
                    bitmap.recycle();
                }
            }

            // The index resets to 0 while the view keeps showing its last bitmap until a new frame
            // is drawn.
            mBitmaps.clear();
            mCurrentIndex.set(0);
        }
    }

    /**
     * Jumps to the frame stored under key; ignored while locked or when no frame has that key.
     */
    public void setCurrentKey(int key) {
        if (mLocked)
            return;

        synchronized (mBitmapsLock) {
            int index = mBitmaps.indexOfKey(key);

            if (index < 0)
                return;

            mCurrentIndex.set(index);
        }

        updateDrawable();
    }

    /**
     * Maps the current position back to its frame number.
     */
    public int getCurrentKey() {
        int currentIndex = mCurrentIndex.get();
        return mBitmaps.keyAt(currentIndex);
    }

    public int getMaxFrames() {
        return mMaxFrames;
    }

    public void setMaxFrames(int maxFrames) {
        mMaxFrames = maxFrames;
    }

    /**
     * Moves by framesCount from the touch-down frame during a drag, or from the current frame
     * otherwise. An index out of the set wraps by count - 1, however far it goes, so at the edges
     * position 0 is skipped. For example, with count 10, moving from 9 by +1 gives 1, and from 5
     * by +12 gives 8.
     */
    private void rotate(int framesCount) {
        if (mLocked)
            return;

        synchronized (mBitmapsLock) {
            int count = mBitmaps.size();

            if (count <= 0)
                return;

            int currentIndex;

            if(mTouchDownIndex >= 0)
                currentIndex = mTouchDownIndex;
            else
                currentIndex = mCurrentIndex.get();

            int newIndex = currentIndex + framesCount;
            // A step below zero also wraps by count - 1: with count 10, moving from 0 by -1 gives
            // 8.
            if (newIndex < 0 || newIndex >= count) //skip first frame
                newIndex = count > 1 ? ((newIndex % (count - 1)) + count - 1) % (count - 1) : 0;

            mCurrentIndex.set(newIndex);
        }

        updateDrawable();
    }

    /**
     * Stops any fling first, then steps one frame toward lower positions; ccwRotate steps toward
     * higher ones.
     */
    public void cwRotate() {
        stopRotation();
        rotate(-1);
    }

    public void ccwRotate() {
        stopRotation();
        rotate(1);
    }

    private void stopRotation() {
        // onStopRotate is called whenever a listener is set and the view is unlocked, even if
        // nothing was spinning.
        if (mOnRotateListener != null && !mLocked) {
            mIsRotating = false;
            mOnRotateListener.onStopRotate();
        }
        mRotator.stopUpdates();
    }

    /**
     * While locked, frames stay where they are and no listener callbacks are made, but flings keep
     * ticking.
     */
    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setOnRotateListener(OnRotateListener onRotateListener) {
        this.mOnRotateListener = onRotateListener;
    }

    /**
     * Base fraction of velocity lost on each fling tick when every frame is loaded.
     */
    private static final double SPIN_DECREASE_STEP = 0.05;
}
