// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private boolean drawTopYLabelEntry = true;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() { return dependency; }

    public boolean isDrawTopYLabelEntryEnabled() { return drawTopYLabelEntry; }

    public void setDrawTopYLabelEntry(boolean enabled) { drawTopYLabelEntry = enabled; }
}
