/*
 * Downloads the six cube faces of a car's interior panorama one at a time through the universal
 * image loader, reorients each one on a background task, and hands the finished set to a listener.
 * start fills a URL queue and requests the first image. Each successful download goes to
 * RotatePanoramaFaceTask, and only onPurgeSuccess requests the next URL, so just one face is in
 * flight at a time. Any failed download, cancellation or failed reorientation goes to the
 * listener's error callback.
 */
package ru.albenix.amru.classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import ru.albenix.amru.models.catalog.AMCatalogAuto;
import ru.albenix.amru.utils.Utils;

public class PanoramaLoader implements ImageLoadingListener, RotatePanoramaFaceTask.OnPurgeListener {

    /**
     * Checked by processNext; stop clears it so no further downloads are requested.
     */
    private boolean mStatus;
    private final Object mQueueLock = new Object();
    private final Queue<String> mQueue;
    private final Object mBitmapsLock = new Object();
    private final SparseArray<Bitmap> mBitmaps;
    /**
     * Number of faces stored so far; read in onLoadingComplete and advanced in onPurgeSuccess, so
     * it doubles as the index of the face being loaded.
     */
    private final AtomicInteger mLoadedBitmapsCount;
    private final AMCatalogAuto mCar;
    private final Activity mContext;
    private OnPanoramaLoadListener mOnPanoramaLoadListener;
    private DisplayImageOptions mOptions;

    public PanoramaLoader(Activity context, AMCatalogAuto car, OnPanoramaLoadListener onWaveLoadListener) {
        mContext = context;
        mCar = car;
        mOnPanoramaLoadListener = onWaveLoadListener;
        mQueue = new LinkedList<String>();
        mBitmaps = new SparseArray<Bitmap>(Face.values().length);
        mLoadedBitmapsCount = new AtomicInteger(0);
        // Images keep their source size and are cached on disk.
        mOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .cacheOnDisc()
                .build();
    }

    public void start() {
        mStatus = true;
        mBitmaps.clear();
        mLoadedBitmapsCount.set(0);
        String resolutionStringValue = Utils.getResolution(mContext).getStringValue();
        // The template uses "%@" placeholders; after replacement the first receives the resolution
        // string and the second the face letter, so the TOP URL carries "u" in the second slot.
        String baseUrl = mCar.getInteriorUrl().replace("%@", "%s");
        synchronized (mQueueLock) {
            mQueue.clear();
            Face[] facesArray = Face.values();
            // Queue order follows Face.values(), which is the order onLoadingComplete assumes when
            // it maps a download to a face.
            for (Face face : facesArray) {
                String url = String.format(baseUrl, resolutionStringValue, face.getStringValue());
                mQueue.add(url);
            }
        }
        processNext();
    }

    private String getNextUrl() {
        synchronized (mQueueLock) {
            return mQueue.poll();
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
        String url = getNextUrl();
        ImageLoader.getInstance().loadImage(url, mOptions, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Log.d("onLoadingStarted", "Loading " + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            mOnPanoramaLoadListener.onPanoramaLoadError();
            return;
        }
        // The counter has not been advanced yet; after FRONT and BACK are stored it is 2, so this
        // image is treated as Face.values()[2], TOP.
        int index = mLoadedBitmapsCount.get();
        Face face = Face.values()[index];
        RotatePanoramaFaceTask purgeBitmapTask = new RotatePanoramaFaceTask(face, this);
        purgeBitmapTask.execute(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        mOnPanoramaLoadListener.onPanoramaLoadError();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        mOnPanoramaLoadListener.onPanoramaLoadError();
    }

    @Override
    public void onPurgeSuccess(Bitmap result) {
        // getAndIncrement returns the previous count, so the first stored face gets index 0 and
        // progress reports run from 0 through 5.
        int index = mLoadedBitmapsCount.getAndIncrement();
        synchronized (mBitmapsLock) {
            mBitmaps.put(index, result);
        }
        mOnPanoramaLoadListener.onPanoramaLoadProgress(index);
        // With six faces the sixth success has index 5, which ends loading instead of polling the
        // now empty queue.
        if (index >= Face.values().length - 1) {
            mOnPanoramaLoadListener.onPanoramaLoaded(mBitmaps);
        } else {
            processNext();
        }
    }

    @Override
    public void onPurgeError() {
        mOnPanoramaLoadListener.onPanoramaLoadError();
    }

    public interface OnPanoramaLoadListener {
        public void onPanoramaLoadProgress(int count);
        public void onPanoramaLoaded(SparseArray<Bitmap> bitmaps);
        public void onPanoramaLoadError();
    }

    public enum Face {

        FRONT("f"), BACK("b"), TOP("u"), BOTTOM("d"), LEFT("l"), RIGHT("r");

        private String stringValue;

        private Face(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }
}
