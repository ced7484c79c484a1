// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private int circleColor;
    /**
     * Defaults here (radius 4, hole 2, line width 1) are below the library's 8, 4 and 2.5.
     */
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private int circleColorHole;
    private float circleHoleRadius = 2f;
    private boolean drawFilled;
    private int fillAlpha = 85;
    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) { circleColor = color; }

    public int getCircleColor() { return circleColor; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public float getCircleRadius() { return circleRadius; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setCircleColorHole(int color) { circleColorHole = color; }

    public int getCircleColorHole() { return circleColorHole; }

    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }

    public float getCircleHoleRadius() { return circleHoleRadius; }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setFillAlpha(int alpha) { fillAlpha = alpha; }

    public int getFillAlpha() { return fillAlpha; }

    public void setMode(Mode mode) { this.mode = mode; }

    public Mode getMode() { return mode; }

    public void setLineWidth(float width) { lineWidth = width; }

    public float getLineWidth() { return lineWidth; }

    /**
     * Only stores the flag; the library's method turns both the vertical and horizontal highlight
     * lines on or off.
     */
    public void setDrawHighlightIndicators(boolean enabled) { drawHighlightIndicators = enabled; }
}
