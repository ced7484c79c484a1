// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/** A chart on x and y axes; the subclasses draw each entry as a line point or a dot. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(mViewPortHandler);
    private final Transformer rightTransformer = new Transformer(mViewPortHandler);
    private YAxisRenderer rendererLeftYAxis = new YAxisRenderer(mViewPortHandler, axisLeft, leftTransformer);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleEnabled = true;
    private boolean highlightPerDrag = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) { rendererLeftYAxis = renderer; }

    /**
     * This flag and the drag-highlight flag are stored but never acted on, since this stub has no
     * pinch zoom or drag highlighting; MPAndroidChart acts on both.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public boolean isScaleEnabled() { return scaleEnabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }

    /**
     * Both offsets are fixed margins here, while MPAndroidChart sizes them from the widths and
     * heights of the axis labels.
     */
    @Override
    protected float offsetLeft() { return axisLeft.isEnabled() ? 80f : 0f; }

    @Override
    protected float offsetBottom() { return xAxis.isEnabled() ? 30f : 0f; }

    /** Fits the axes to the data and the transformers to the axes. */
    protected void calcMinMax() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = yMin = 0f;
            xMax = yMax = 1f;
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
        leftTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisMaximum - xAxis.mAxisMinimum,
                axisLeft.mAxisMaximum - axisLeft.mAxisMinimum, axisLeft.mAxisMinimum);
        rightTransformer.prepareMatrixValuePx(xAxis.mAxisMinimum, xAxis.mAxisMaximum - xAxis.mAxisMinimum,
                axisRight.mAxisMaximum - axisRight.mAxisMinimum, axisRight.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        calcMinMax();
        // Only the left axis gets labels, and grid lines and axis lines are never drawn whatever
        // the axis flags say; MPAndroidChart also draws the right axis, the grid and the axis
        // lines.
        rendererLeftYAxis.renderAxisLabels(canvas);
        if (xAxis.isEnabled()) {
            labelPaint.setColor(xAxis.getTextColor());
            labelPaint.setTextSize(24f);
            float[] pts = new float[2];
            for (int i = 0; i < xAxis.mEntryCount; i++) {
                pts[0] = xAxis.mEntries[i];
                pts[1] = axisLeft.mAxisMinimum;
                leftTransformer.pointValuesToPixel(pts);
                // The x labels always go below the content whatever XAxis.getPosition returns,
                // while MPAndroidChart places them by that position.
                canvas.drawText(xAxis.getFormattedLabel(xAxis.mEntries[i]), pts[0], pts[1] + 30f, labelPaint);
            }
        }
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            float[] pts = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                pts[i * 2] = set.getValues().get(i).getX();
                pts[i * 2 + 1] = set.getValues().get(i).getY();
            }
            // Every set is mapped through the left transformer, while MPAndroidChart picks the
            // transformer by each set's axis dependency.
            leftTransformer.pointValuesToPixel(pts);
            drawDataSet(canvas, set, pts);
        }
        if (mMarker != null && mHighlighted != null) {
            mMarker.refreshContent(entryFor(mHighlighted), mHighlighted);
            mMarker.draw(canvas, mHighlighted.getXPx(), mHighlighted.getYPx());
        }
    }

    /** Draws one set; pts holds the pixel pairs of its entries. */
    protected abstract void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, float[] pts);

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        calcMinMax();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                float[] pt = {e.getX(), e.getY()};
                leftTransformer.pointValuesToPixel(pt);
                float d = Math.abs(pt[0] - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), pt[0], pt[1]);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
            }
        }
        return null;
    }
}
