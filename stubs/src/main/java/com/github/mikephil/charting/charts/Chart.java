// Stand-in for MPAndroidChart 3.0.x (not served; a renderer): keeps what the code hands it and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The base of the charts: data, legend, description, content area and tap selection. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /**
     * The legend and description are kept for callers but never drawn in this stub, while
     * MPAndroidChart draws both.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightPerTap = true;
    private float extraBottomOffset;
    protected MarkerView mMarker;
    /** The entry last selected by a tap, where the marker is drawn; null for none. */
    protected Highlight mHighlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() { return mData; }

    public Legend getLegend() { return legend; }

    public Description getDescription() { return description; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { selectionListener = listener; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTap; }

    /**
     * The offset is taken as pixels here, while MPAndroidChart converts it from dp.
     */
    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    public void setMarker(MarkerView marker) { mMarker = marker; }

    public MarkerView getMarker() { return mMarker; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setContent(getPaddingLeft() + offsetLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom() - extraBottomOffset - offsetBottom());
    }

    protected float offsetLeft() { return 0f; }

    protected float offsetBottom() { return 0f; }

    /** The entry drawn nearest to the point, with its pixel position, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry entryFor(Highlight h);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || mData == null || event.getAction() != MotionEvent.ACTION_UP) {
            return highlightPerTap && mData != null;
        }
        // A tap on the value already selected selects it again here, while MPAndroidChart clears
        // the selection.
        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
        mHighlighted = h;
        invalidate();
        if (selectionListener != null) {
            if (h == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(entryFor(h), h);
        }
        return true;
    }
}
