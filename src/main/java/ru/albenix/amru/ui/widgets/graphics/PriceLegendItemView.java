/*
 * Text view used as a legend item, with an optional colored circle to the left of its text and an
 * optional chevron arrow to the right. The starting state comes from the PriceLegendItemView XML
 * attributes when they are given. Code can later change either drawable through showCircle and
 * setArrowVisible, and each keeps the other compound drawables in place.
 */
package ru.albenix.amru.ui.widgets.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ru.albenix.amru.R;

public class PriceLegendItemView extends AppCompatTextView {

    public PriceLegendItemView(Context context) {
        super(context);
        init(null);
    }

    public PriceLegendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PriceLegendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // White serves as the "no circle" marker
        int color = Color.WHITE;
        boolean showArrow = true;
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.PriceLegendItemView, 0, 0);
            try {
                // Indices 0 and 1 are positions in the PriceLegendItemView styleable array.
                // Missing attributes fall back to white, meaning no circle, and to showing the
                // arrow.
                color = typedArray.getColor(0, Color.WHITE);
                showArrow = typedArray.getBoolean(1, true);
            } finally {
                // Recycled in finally, so the TypedArray is released even if a read throws.
                typedArray.recycle();
            }
        }

        // Example: a white color attribute, or none at all, leaves the left slot empty, while a
        // red value gets a red circle.
        Drawable circleDrawable = color != Color.WHITE ? createCircleDrawable(color) : null;
        Drawable arrowDrawable = showArrow ? createArrowDrawable() : null;
        setCompoundDrawablesWithIntrinsicBounds(circleDrawable, null, arrowDrawable, null);
    }

    /**
     * Takes a color resource id rather than a color int and resolves it before building the
     * circle.
     */
    public void showCircle(@ColorRes int color) {
        int colorInt = ContextCompat.getColor(getContext(), color);
        Drawable circleDrawable = createCircleDrawable(colorInt);
        // The array order is left, top, right, bottom, so only slot 0 is replaced here and only
        // slot 2 in setArrowVisible.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(circleDrawable, drawables[1], drawables[2], drawables[3]);
    }

    public void setArrowVisible(boolean isVisible) {
        Drawable arrowDrawable = isVisible ? createArrowDrawable() : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], arrowDrawable, drawables[3]);
    }

    private Drawable createCircleDrawable(@ColorInt int color) {
        // mutate gives this view its own drawable state, so setColor does not recolor the shared
        // ic_legend_item used by other items. The cast requires that resource to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_legend_item).mutate();
        drawable.setColor(color);
        return drawable;
    }

    private Drawable createArrowDrawable() {
        return VectorDrawableCompat.create(getResources(),
                R.drawable.ic_chevron_right, getContext().getTheme());
    }
}
