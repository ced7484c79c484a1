/*
 * Shows a titled block holding a description line and a line chart of yearly prices. Once the
 * layout's views are bound, init sets the title and description text, and setUpChart styles both
 * axes and installs a tap listener. setNewPrices must come after that: it stores the PriceDrop,
 * fits the left axis to its prices and replaces the chart data. Tapping a point looks its raw
 * price up in the stored PriceDrop and shows it in a popup placed at that point, which onDestroy
 * dismisses.
 */
package ru.albenix.amru.ui.widgets.graphics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PriceDrop;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.widgets.ExpandCollapseLayout;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Convert;

@EViewGroup(R.layout.view_price_drop)
public class PriceDropView extends ExpandCollapseLayout {

    @ViewById
    TextView tvPriceDropDescription;
    @ViewById
    LineChart lcPriceDrop;

    /**
     * Converted from dp to pixels because the popup offset is worked out in pixels. It reads the
     * same integer resource that createLineData passes to setCircleRadius, so it matches the
     * radius of the drawn circle.
     */
    private final int circleRadius = (int) AndroidUtils.dp(getContext(),
            getResources().getInteger(R.integer.graph_circle_radius));
    private final float xAxisMaxValue = AndroidUtils.floatDimen(getContext(), R.dimen.price_drop_max_value);
    private final int yAxisLabelCount = getResources().getInteger(R.integer.price_drop_y_axis_label_count);
    private final int yAxisMinStep = getResources().getInteger(R.integer.y_axis_unit);
    /**
     * Field initializers run in textual order after the superclass constructor returns, so the
     * step and label count above are already set here. Moving this line above them would pass
     * zeros to the calculator.
     */
    private final DefaultAxisRangeCalculator yAxisRangeCalculator = new DefaultAxisRangeCalculator(yAxisMinStep, yAxisLabelCount);
    /**
     * Set by setNewPrices and read by the selection listener to turn a tapped index back into a
     * price.
     */
    private PriceDrop priceDrop;
    /**
     * Holds only the most recently created popup, and that is the one onDestroy dismisses.
     */
    private PopupWindow currentPopup;

    public PriceDropView(Context context) {
        super(context);
    }

    public PriceDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PriceDropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @AfterViews
    void init() {
        setTitle(R.string.price_drop_header_title);
        tvPriceDropDescription.setText(Convert.stringWithRoubleTypeface(getContext(),
                getContext().getString(R.string.price_drop_price_axis_description)));

    }

    @AfterViews
    void setUpChart() {
        XAxis xAxis = lcPriceDrop.getXAxis();
        // A granularity of 1 keeps one x label per index, and each index is one year once the
        // formatter adds startYear.
        xAxis.setGranularity(1);
        xAxis.setAxisMaximum(xAxisMaxValue);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.divider));
        xAxis.setAxisLineWidth(getResources().getInteger(R.integer.graph_grid_width));
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.t_secondary));
        xAxis.setYOffset(getResources().getInteger(R.integer.price_drop_label_y_offset));

        YAxis yAxis = lcPriceDrop.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        // Passing true forces exactly yAxisLabelCount labels, spaced evenly between the axis
        // minimum and maximum that setNewPrices sets.
        yAxis.setLabelCount(yAxisLabelCount, true);
        yAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.divider));
        yAxis.setGridLineWidth(getResources().getInteger(R.integer.graph_grid_width));
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.t_secondary));
        yAxis.setXOffset(getResources().getInteger(R.integer.label_x_offset));
        yAxis.setValueFormatter(GraphFormattersKt.valueWithSpacesFormatter());

        lcPriceDrop.getAxisRight().setEnabled(false);
        lcPriceDrop.getLegend().setEnabled(false);
        lcPriceDrop.getDescription().setText("");
        lcPriceDrop.setExtraBottomOffset(getResources().getInteger(R.integer.price_drop_graph_bottom_padding));
        // With scaling and drag highlighting turned off, a point is selected only by tapping,
        // which fires onValueSelected below.
        lcPriceDrop.setScaleEnabled(false);
        lcPriceDrop.setHighlightPerDragEnabled(false);
        lcPriceDrop.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Registry.registry().getAnalytics().getDropValue().year();
                // Entry x values are list indices (see entriesFromPrices), so casting x back to
                // int indexes the original prices. The popup shows the full price, while the chart
                // plots the value after Convert.toThousands.
                int price = priceDrop.getPrices().get((int) e.getX());
                currentPopup = createPopup(Convert.stringWithRoubleTypeface(getContext(), Convert.splitWithSpace(price)));
                // Place the popup just below the selected point, aligned to the circle's left edge
                int[] location = retrieveWidgetWindowLocation();
                // Example: the chart sits at window (16, 300), the point is at (120, 80) px inside
                // the chart and the radius is 6 px. The popup then goes to x = 16 + 120 - 6 = 130
                // and y = 300 + 80 + 2 = 382.
                int popupX = location[0] + (int) h.getXPx() - circleRadius;
                int popupY = location[1] + (int) h.getYPx() + 2;
                currentPopup.showAtLocation(lcPriceDrop, Gravity.TOP | Gravity.START, popupX, popupY);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Click(R.id.iv_info)
    void infoClick() {
        // Reports the info tap to analytics before showing the dialog. The OK button has a null
        // listener, so it only closes the dialog.
        Registry.registry().getAnalytics().getDropValue().info();
        new AlertDialog
                .Builder(getContext(), R.style.AlertDialogCustom_New)
                .setTitle(R.string.price_drop_info_title)
                .setMessage(R.string.price_drop_info_description)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * The owner has to call this when it is torn down. It dismisses only the popup stored in
     * currentPopup and does nothing if no popup was ever shown.
     */
    public void onDestroy() {
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
    }

    /**
     * Needs the views bound first, since it uses lcPriceDrop directly. The left axis is pinned to
     * the calculator's min and max for this price list before the new entries are drawn.
     */
    public void setNewPrices(PriceDrop priceDrop, final int startYear) {
        this.priceDrop = priceDrop;
        Range range = yAxisRangeCalculator.computeRange(priceDrop.getPrices());
        YAxis axis = lcPriceDrop.getAxisLeft();
        axis.setAxisMaximum(range.getMax());
        axis.setAxisMinimum(range.getMin());
        updatePriceDropGraph(entriesFromPrices(priceDrop.getPrices()), startYear);
    }

    private void updatePriceDropGraph(List<Entry> entries, final int startYear) {
        LineData data = createLineData(entries);
        lcPriceDrop.setData(data);
        lcPriceDrop.invalidate();

        // The formatter captures startYear, so with a startYear of S, x index 2 is labelled S + 2.
        // Each call installs a fresh formatter for the new start year.
        lcPriceDrop.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value + startYear);
            }
        });
    }

    private LineData createLineData(List<Entry> entries) {
        // Circles take the line color and have a white hole. Value labels and highlight lines are
        // off, and the fill is enabled with alpha 0.
        int graphMainColor = ContextCompat.getColor(getContext(), R.color.red);
        LineData data = new LineData();
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setCircleColor(graphMainColor);
        dataSet.setCircleRadius(getResources().getInteger(R.integer.graph_circle_radius));
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleColorHole(AndroidUtils.color(getContext(), android.R.color.white));
        dataSet.setCircleHoleRadius(getResources().getInteger(R.integer.price_drop_circle_hole_radius));
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(0);
        dataSet.setColor(graphMainColor);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(getResources().getInteger(R.integer.graph_line_width));
        dataSet.setDrawHighlightIndicators(false);
        data.addDataSet(dataSet);
        return data;
    }

    private List<Entry> entriesFromPrices(List<Integer> prices) {
        List<Entry> entries = new ArrayList<>();
        // Each price becomes one entry whose x is its position in the list and whose y is
        // Convert.toThousands of the price. An empty list gives an empty data set.
        for (int i = 0; i < prices.size(); i++) {
            entries.add(new Entry(i, Convert.toThousands(prices.get(i))));
        }
        return entries;
    }

    private PopupWindow createPopup(CharSequence text) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow hosts the view. Its size comes from
        // the WRAP_CONTENT values below.
        View popupView = layoutInflater.inflate(R.layout.view_popup_simple, null);
        TextView tvPopupText = (TextView) AndroidUtils.bind(popupView, R.id.tv_popup_text);
        tvPopupText.setText(text);
        PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Touches outside the popup dismiss it. A non-null background drawable is what lets
        // PopupWindow handle those touches on older platform versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        return popupWindow;
    }

    private int[] retrieveWidgetWindowLocation() {
        int[] location = new int[2];
        // Window coordinates are what showAtLocation expects with TOP | START gravity, so the
        // chart's offset within the window is added to the point's pixel position.
        lcPriceDrop.getLocationInWindow(location);
        return location;
    }

}
