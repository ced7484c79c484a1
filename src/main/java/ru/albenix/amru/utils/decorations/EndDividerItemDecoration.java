/*
 * Reserves a strip below each child of a RecyclerView and paints one drawable in it, spanning the
 * list's width inside its padding. getItemOffsets gives every child a bottom inset of the
 * drawable's intrinsic height, and onDraw fills that strip under each attached child. Both steps
 * skip the drawable when it is null, so no gap is left and nothing is drawn.
 */
package ru.albenix.amru.utils.decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider under every row of a vertical list, the last one included.
 */
public class EndDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public EndDividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Uses the theme's list divider.
     */
    public static EndDividerItemDecoration createDefault(Context context) {
        // The attribute array holds one entry, read at index 0; getDrawable yields null when the
        // theme sets no list divider, and the array is recycled once read.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = attributes.getDrawable(0);
        attributes.recycle();
        return new EndDividerItemDecoration(divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int left = parent.getPaddingLeft();
        // The right edge is the list's width minus its right padding, matching the left edge's
        // padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the translation keeps the divider under a row while it is moved by an
            // animation.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
