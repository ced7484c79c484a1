// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
}
