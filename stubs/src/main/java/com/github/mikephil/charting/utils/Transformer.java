// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.utils;

/** Maps values of an axis range to pixels of the content area. */
public class Transformer {
    private final ViewPortHandler handler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler handler) {
        this.handler = handler;
    }

    public void prepareMatrixValuePx(float xMin, float xRange, float yRange, float yMin) {
        this.xMin = xMin;
        this.xRange = xRange == 0 ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0 ? 1f : yRange;
    }

    /** Turns x,y value pairs into pixel pairs, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = handler.contentLeft() + (pts[i] - xMin) / xRange * handler.contentWidth();
            pts[i + 1] = handler.contentBottom() - (pts[i + 1] - yMin) / yRange * handler.contentHeight();
        }
    }
}
