/*
 * Reorients one downloaded panorama face off the main thread by drawing it through a flip matrix,
 * frees the source bitmap, and converts the result with Utils.createPurgableBitmap. It then
 * reports success or failure to its listener on the main thread. A null input or an out-of-memory
 * error yields a null result, which the listener receives as onPurgeError.
 */
package ru.albenix.amru.classes;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import ru.albenix.amru.classes.PanoramaLoader.Face;
import ru.albenix.amru.utils.Utils;

public class RotatePanoramaFaceTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private final Face mFace;
    private final OnPurgeListener mOnPurgeListener;


    public RotatePanoramaFaceTask(Face face, OnPurgeListener onPurgeListener) {
        mFace = face;
        mOnPurgeListener = onPurgeListener;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        // Only the first argument is used.
        Bitmap bitmap = bitmaps[0];
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = getMatrixForFace(mFace);
            Bitmap faceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            // The source is recycled once the transformed copy exists, so callers must not touch
            // the bitmap they passed to execute.
            bitmap.recycle();
            bitmap = Utils.createPurgableBitmap(faceBitmap);
            return bitmap;
        } catch (OutOfMemoryError error) {
            Log.e("RotatePanoramaFaceTask.doInBackground: ", error.getMessage(), error);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            mOnPurgeListener.onPurgeSuccess(result);
        } else {
            mOnPurgeListener.onPurgeError();
        }
    }

    @Override
    protected void onCancelled(Bitmap result) {
        // A result computed before cancellation is still delivered as a success.
        if (result != null) {
            mOnPurgeListener.onPurgeSuccess(result);
        } else {
            mOnPurgeListener.onPurgeError();
        }
    }

    @Override
    protected void onCancelled() {
        mOnPurgeListener.onPurgeError();
    }

    private Matrix getMatrixForFace(Face face) {
        Matrix matrix = new Matrix();
        // The switch reads the task's own face. FRONT, BACK, LEFT and RIGHT flip vertically, TOP
        // mirrors horizontally, and BOTTOM flips on both axes, which equals a 180-degree turn.
        switch (mFace) {
            case FRONT:
                matrix.preScale(1, -1);
                break;
            case BACK:
                matrix.preScale(1, -1);
                break;
            case TOP:
                matrix.preScale(-1, 1);
                break;
            case BOTTOM:
                matrix.preScale(-1, -1);
                break;
            case LEFT:
                matrix.preScale(1, -1);
                break;
            case RIGHT:
                matrix.preScale(1, -1);
                break;
            default:
                Log.e("getMatrixForFace", "Unknow face: " + face.name());
                break;
        }
        return matrix;
    }

    public interface OnPurgeListener {
        public void onPurgeSuccess(Bitmap result);
        public void onPurgeError();
    }
}
