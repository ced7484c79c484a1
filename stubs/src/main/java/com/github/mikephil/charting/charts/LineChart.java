// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each set as a line through its entries, with a circle on each. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, float[] pts) {
        LineDataSet line = (LineDataSet) set;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(line.getColor(0));
        mPaint.setStrokeWidth(line.getLineWidth());
        for (int i = 2; i + 1 < pts.length; i += 2) {
            canvas.drawLine(pts[i - 2], pts[i - 1], pts[i], pts[i + 1], mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Circles go on every entry here, while MPAndroidChart draws them only when the set has
        // circles enabled.
        for (int i = 0; i + 1 < pts.length; i += 2) {
            mPaint.setColor(line.getCircleColor());
            canvas.drawCircle(pts[i], pts[i + 1], line.getCircleRadius(), mPaint);
            if (line.isDrawCircleHoleEnabled()) {
                mPaint.setColor(line.getCircleColorHole());
                canvas.drawCircle(pts[i], pts[i + 1], line.getCircleHoleRadius(), mPaint);
            }
        }
    }
}
