/*
 * Fits a single line of text into the view's width during layout. It starts at the maximum size
 * and shrinks one pixel at a time toward the minimum. The setters and every text change request a
 * new layout, so the fit is computed again.
 */
package ru.albenix.amru.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view whose text size (in pixels) shrinks from the maximum towards the minimum
 * until the text fits its width.
 */
public class AutoResizeTextView extends TextView {

    private float minTextSize;
    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both bounds start at the inflated text size, so nothing shrinks until a setter widens
        // the range.
        minTextSize = maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width > 0) {
            float size = maxTextSize;
            getPaint().setTextSize(size);
            // Example: max 30, min 20, a text measuring 250 px at size 30 in a 200 px width; if
            // its width scales with the size, 24 is the first size that fits, and 20 is the floor
            // if none does.
            while (size > minTextSize && getPaint().measureText(getText().toString()) > width) {
                size = Math.max(minTextSize, size - 1);
                getPaint().setTextSize(size);
            }
            // Skipping an unchanged size keeps setTextSize from requesting yet another layout on
            // every pass.
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
