/*
 * Turns a picture into a circle for Picasso. It cuts the centred square from the source and draws
 * it on a new transparent ARGB bitmap as an anti-aliased circle, through a clamped shader. One
 * shared instance is handed out, and the key "circle" sets its results apart in Picasso's cache.
 */
package ru.albenix.amru.ui.widgets.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to the largest circle around its centre.
 */
public class CircleTransformation implements Transformation {
    private static final CircleTransformation INSTANCE = new CircleTransformation();

    public static CircleTransformation circleTransformation() {
        return INSTANCE;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, a 400x300 source gives a size of 300 and offsets of 50 and 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // createBitmap may return the source itself when the square covers it all, so the source
        // is recycled only when a new bitmap came back.
        if (square != source) source.recycle();

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
