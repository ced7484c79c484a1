// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0, value, data);
        this.label = label;
    }

    public float getValue() { return getY(); }

    public String getLabel() { return label; }
}
