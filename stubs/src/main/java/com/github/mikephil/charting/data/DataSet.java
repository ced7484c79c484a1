// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Entries with their label, colours and whether values are drawn. */
public class DataSet<T extends Entry> {
    protected final List<T> mValues;
    private final String label;
    protected final List<Integer> mColors = new ArrayList<>();
    private boolean drawValues = true;

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getValues() { return mValues; }

    public String getLabel() { return label; }

    public boolean addEntry(T e) { return mValues.add(e); }

    public int getEntryCount() { return mValues.size(); }

    public void resetColors() { mColors.clear(); }

    public void addColor(int color) { mColors.add(color); }

    public void setColor(int color) {
        resetColors();
        mColors.add(color);
    }

    public int getColor(int index) {
        return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }
}
