/*
 * Loads the body and wheels images of one picture through Universal Image Loader, with disk
 * caching at a requested size, and passes them to MergeBitmapsTask once both requests have
 * finished. Each request marks its half done on success, failure or cancellation, and checkState
 * starts the merge when both flags are set. The merge result comes back through this class's
 * OnMergeListener methods. It is forwarded with mIndex, so a caller running several pairs can tell
 * which slot it belongs to.
 */
package ru.albenix.amru.classes;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class PairLoader implements MergeBitmapsTask.OnMergeListener {
    private final int mIndex;

    private final String mBodyUrl;

    private final String mWheelsUrl;

    private final ImageSize mImageSize;

    private final OnPairLoadListener mOnPairLoadListener;

    private Bitmap mBodyBitmap;

    private Bitmap mWheelsBitmap;

    /**
     * Set once per half and never cleared, so load is meant to run once per instance; a second
     * call would find both flags already set and merge as soon as its first image returned.
     */
    private boolean mBodyLoaded;

    private boolean mWheelsLoaded;

    private final DisplayImageOptions mOptions;

    public PairLoader(int index, String bodyUrl, String wheelsUrl, ImageSize imageSize,
            OnPairLoadListener listener) {
        mIndex = index;
        mBodyUrl = bodyUrl;
        mWheelsUrl = wheelsUrl;
        mImageSize = imageSize;
        mOnPairLoadListener = listener;
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc().build();
    }

    public void load() {
        ImageLoader.getInstance().loadImage(mBodyUrl, mImageSize, mOptions,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mBodyBitmap = loadedImage;
                        mBodyLoaded = true;
                        checkState();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed body leaves its bitmap null, so the merge that follows ends in
                        // onError rather than a half-drawn picture.
                        mBodyLoaded = true;
                        checkState();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        mBodyLoaded = true;
                        checkState();
                    }

                });

        ImageLoader.getInstance().loadImage(mWheelsUrl, mImageSize, mOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mWheelsBitmap = loadedImage;
                        mWheelsLoaded = true;
                        checkState();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mWheelsLoaded = true;
                        checkState();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        mWheelsLoaded = true;
                        checkState();
                    }
                });
    }

    private void checkState() {
        // With no listener nothing is merged, so the loaded bitmaps are left unused.
        if (mOnPairLoadListener == null) {
            Log.w("checkState", "Listener not set");
            return;
        }
        if (mBodyLoaded && mWheelsLoaded) {
            // The merge task recycles both bitmaps it is given after drawing them.
            MergeBitmapsTask mergeBitmapsTask = new MergeBitmapsTask(mBodyBitmap, mWheelsBitmap,
                    this);
            mergeBitmapsTask.execute();
        }
    }

    @Override
    public void onMergeSuccess(Bitmap result) {
        mOnPairLoadListener.onPairLoaded(mIndex, result);
    }

    @Override
    public void onMergeError() {
        mOnPairLoadListener.onError();
    }

    /**
     * Called on the UI thread, since MergeBitmapsTask delivers from onPostExecute or onCancelled.
     */
    public interface OnPairLoadListener {
        public void onPairLoaded(int index, Bitmap bitmap);

        public void onError();
    }
}
