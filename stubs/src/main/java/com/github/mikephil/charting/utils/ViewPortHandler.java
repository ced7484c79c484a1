// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area inside its offsets. */
public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    public float contentLeft() { return content.left; }

    public float contentTop() { return content.top; }

    public float contentRight() { return content.right; }

    public float contentBottom() { return content.bottom; }

    public float contentWidth() { return content.width(); }

    public float contentHeight() { return content.height(); }
}
