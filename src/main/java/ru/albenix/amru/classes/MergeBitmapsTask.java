/*
 * Draws a wheels image over a body image on a background thread and reports the merged bitmap, or
 * a failure, to an OnMergeListener on the UI thread.
 */
package ru.albenix.amru.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

import ru.albenix.amru.utils.Utils;

public class MergeBitmapsTask extends AsyncTask<Void, Void, Bitmap> {
    private final Bitmap mBodyBitmap;

    private final Bitmap mWheelsBitmap;

    private final OnMergeListener mOnMergeListener;

    public MergeBitmapsTask(Bitmap bodyBitmap, Bitmap wheelsBitmap, OnMergeListener listener) {
        mBodyBitmap = bodyBitmap;
        mWheelsBitmap = wheelsBitmap;
        mOnMergeListener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A missing half fails the merge without recycling the other bitmap.
        if (mBodyBitmap == null || mWheelsBitmap == null) {
            return null;
        }

        final int width = mBodyBitmap.getWidth();
        // The canvas takes its width from the body and its height from the wheels; both are drawn
        // from the top-left corner, wheels on top.
        final int height = mWheelsBitmap.getHeight();

        Bitmap mergedBitmap = null;
        try {
            mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mergedBitmap);
            mCanvas.drawBitmap(mBodyBitmap, 0, 0, null);
            mCanvas.drawBitmap(mWheelsBitmap, 0, 0, null);
            // Both inputs are recycled here, so callers must not draw them after passing them in.
            mBodyBitmap.recycle();
            mWheelsBitmap.recycle();
            mergedBitmap = Utils.createPurgableBitmap(mergedBitmap);
            return mergedBitmap;
        } catch (OutOfMemoryError e) {
            // Running out of memory returns null, which onPostExecute reports as an error.
            Log.e("updateDrawable", e.getMessage(), e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            mOnMergeListener.onMergeSuccess(result);
        } else {
            mOnMergeListener.onMergeError();
        }
    }

    @Override
    protected void onCancelled(Bitmap result) {
        // A cancelled task that still produced a bitmap reports it as a success.
        if (result != null) {
            mOnMergeListener.onMergeSuccess(result);
        } else {
            mOnMergeListener.onMergeError();
        }
    }

    @Override
    protected void onCancelled() {
        mOnMergeListener.onMergeError();
    }

    public interface OnMergeListener {
        public void onMergeSuccess(Bitmap result);

        public void onMergeError();
    }

}
