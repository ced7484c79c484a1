/*
 * Image view that resizes itself to the aspect ratio of each bitmap it is given. Width stays at
 * the current laid-out width, and height is scaled to match. When a bitmap arrives before the view
 * has a width, the resize waits for the next layout change and uses the sizes saved in the two
 * fields.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BitmapStretchingImageView extends ImageView implements View.OnLayoutChangeListener {

    /**
     * Size of the most recent bitmap. A pending layout listener reads these fields, so a later
     * bitmap replaces the earlier one's size.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    public BitmapStretchingImageView(Context context) {
        super(context);
    }

    public BitmapStretchingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapStretchingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BitmapStretchingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        changeViewSize(bm);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only bitmap drawables trigger a resize; other drawables keep the previous layout size.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            changeViewSize(bitmap);
        }
        super.setImageDrawable(drawable);
    }

    private void changeViewSize(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        if (getWidth() != 0) {
            changeSizeAccordingBitmap();
        } else {
            addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the resize runs once per waiting bitmap. If the width is still zero, no
        // resize happens and nothing keeps listening.
        removeOnLayoutChangeListener(this);
        if (getWidth() != 0) {
            changeSizeAccordingBitmap();
        }
    }

    private void changeSizeAccordingBitmap () {
        int resultWidth, resultHeight;
        resultWidth = getWidth();
        // Float math keeps the fraction. Width 1000 with a 400x300 bitmap gives 1000/400 = 2.5,
        // times 300 = 750, where integer division would give 2 × 300 = 600. The cast then
        // truncates.
        resultHeight = (int) (1.0f*getWidth()/bitmapWidth*bitmapHeight);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = resultWidth;
        params.height = resultHeight;
        setLayoutParams(params);
    }
}
