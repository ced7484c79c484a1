// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterDataSet;

/** Draws each entry as a dot. */
public class ScatterChart extends BarLineChartBase<ChartData<? extends DataSet<? extends Entry>>> {
    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, float[] pts) {
        mPaint.setStyle(Paint.Style.FILL);
        // Every point is a circle here, with a radius of half the shape size; MPAndroidChart draws
        // the set's own shape.
        float radius = set instanceof ScatterDataSet ? ((ScatterDataSet) set).getScatterShapeSize() / 2f : 6f;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            mPaint.setColor(set.getColor(i / 2));
            canvas.drawCircle(pts[i], pts[i + 1], radius, mPaint);
        }
    }
}
