/*
 * Loads one wave of image pairs for a car in a given color and wheel set, running one PairLoader
 * per available processor at a time. start queues every index and launches the first batch. Each
 * completion from PairLoader stores its bitmap, reports progress and pulls the next index from the
 * shared queue, so the number in flight stays at the processor count until the queue drains. When
 * the completed count reaches the number of indexes, the listener gets the bitmaps with hasError
 * false.
 */
package ru.albenix.amru.classes;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import ru.albenix.amru.models.catalog.AMCatalogAuto;

public class WaveLoader implements PairLoader.OnPairLoadListener {

    private boolean mStatus;
    private final Object mQueueLock = new Object();
    /**
     * Pending pair indexes; shared by every completion callback and guarded by mQueueLock.
     */
    private final Queue<Integer> mQueue;
    private final Object mBitmapsLock = new Object();
    private final SparseArray<Bitmap> mBitmaps;
    private final AtomicInteger mLoadedBitmapsCount;
    private final AMCatalogAuto mCar;
    private final int mWave;
    private final int[] mIndexes;
    private final int mColor;
    private final int mWheels;
    private final ImageSize mImageSize;
    private OnWaveLoadListener mOnWaveLoadListener;

    public WaveLoader(AMCatalogAuto car, int wave, int indexes[], int color, int wheels, ImageSize imageSize, OnWaveLoadListener onWaveLoadListener) {
        mCar = car;
        mWave = wave;
        mIndexes = indexes;
        mColor = color;
        mWheels = wheels;
        mImageSize = imageSize;
        mOnWaveLoadListener = onWaveLoadListener;
        mQueue = new LinkedList<Integer>();
        mBitmaps = new SparseArray<Bitmap>(indexes.length);
        mLoadedBitmapsCount = new AtomicInteger(0);
    }

    public void start() {
        mStatus = true;
        mBitmaps.clear();
        mLoadedBitmapsCount.set(0);
        synchronized (mQueueLock) {
            for (int index:mIndexes) {
                mQueue.add(index);
            }
        }

        // With 4 processors and 10 indexes, four pairs start here and each completion starts one
        // more until the queue is empty.
        int countOfProcessors = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < countOfProcessors; i++) {
            processNext();
        }
    }

    public void stop() {
        mStatus = false;
        synchronized (mQueueLock) {
            mQueue.clear();
        }
    }

    private void processNext() {
        if (mStatus == false) {
            return;
        }
        Integer pair = null;
        synchronized (mQueueLock) {
            pair = mQueue.poll();
        }

        // Extra callers find the queue empty and return, for example when there are fewer indexes
        // than processors.
        if (pair == null) {
            return;
        }
        String urlBody = mCar.getBodyUrl(mColor, pair);
        String urlDisk = mCar.getWheelsUrl(mWheels, pair);
        PairLoader pairLoader = new PairLoader(pair, urlBody, urlDisk, mImageSize, this);
        pairLoader.load();
    }

    private void updateProgress() {
        // Pairs that finish with a null bitmap still count, so the wave completes even if some
        // slots in mBitmaps stay empty.
        int count = mLoadedBitmapsCount.incrementAndGet();
        mOnWaveLoadListener.onProgress(mWave, count);

        // In the 10-index example the tenth completion gives count 10 and triggers onWaveLoaded
        // instead of another poll.
        if (count >= mIndexes.length) {
            mOnWaveLoadListener.onWaveLoaded(mWave, mColor, mWheels, mBitmaps, false);
        } else {
            processNext();
        }
    }

    @Override
    public void onPairLoaded(int index, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (mBitmapsLock) {
                mBitmaps.put(index, bitmap);
            }
        }
        updateProgress();
    }

    @Override
    public void onError() {
        // An error stops the loader and reports the partial bitmaps once with hasError set.
        if (mStatus == false) {
            return;
        }
        stop();
        mOnWaveLoadListener.onWaveLoaded(mWave, mColor, mWheels, mBitmaps, true);
    }

    public interface OnWaveLoadListener {
        public void onProgress(int wave, int count);
        public void onWaveLoaded(int wave, int color, int wheels, SparseArray<Bitmap> bitmaps, boolean hasError);
    }
}
