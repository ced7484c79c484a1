// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: its range, its labels (mEntries, mEntryCount) and how lines are drawn. */
public abstract class AxisBase extends ComponentBase {
    public float[] mEntries = new float[0];
    public int mEntryCount;
    public float mAxisMinimum;
    public float mAxisMaximum;
    protected boolean mCustomAxisMin, mCustomAxisMax;
    private float granularity = 1f;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getGranularity() { return granularity; }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() { return mAxisMaximum; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setAxisLineColor(int color) { axisLineColor = color; }

    public int getAxisLineColor() { return axisLineColor; }

    public void setAxisLineWidth(float width) { axisLineWidth = width; }

    public float getAxisLineWidth() { return axisLineWidth; }

    public void setGridColor(int color) { gridColor = color; }

    public int getGridColor() { return gridColor; }

    public void setGridLineWidth(float width) { gridLineWidth = width; }

    public float getGridLineWidth() { return gridLineWidth; }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() { return labelCount; }

    public boolean isForceLabelsEnabled() { return forceLabels; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    /**
     * The formatter stays null until one is set, while MPAndroidChart hands back a default
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }

    /** The label text of a value, through the formatter if one is set. */
    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }

    /** Fits the range to the data unless it was set, and spreads the labels evenly over it. */
    public void calculate(float dataMin, float dataMax) {
        // No top or bottom space is added here, and a range whose minimum equals its maximum is
        // not widened, unlike MPAndroidChart.
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        // The labels are spread evenly, and neither granularity nor the force flag is used here;
        // MPAndroidChart rounds the interval to readable steps.
        mEntryCount = Math.max(labelCount, 2);
        mEntries = new float[mEntryCount];
        float step = (mAxisMaximum - mAxisMinimum) / (mEntryCount - 1);
        for (int i = 0; i < mEntryCount; i++) {
            mEntries[i] = mAxisMinimum + step * i;
        }
    }
}
