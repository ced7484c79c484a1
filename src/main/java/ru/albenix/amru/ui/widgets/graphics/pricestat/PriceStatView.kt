/*
 * Shows price stat items as dots on a scatter chart, with three legend rows, inside an expandable
 * layout. init binds the lateinit chart and colours the legend rows, so it must run before
 * setupChart and setData. setupChart styles the axes and installs the selection listener. setData
 * stores the stat and the current advert id, which the listener, the dot colours and openOnTab
 * read later. A selected dot opens a popup held in popup, which the next selection, a tap on empty
 * space or onDestroy dismisses.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.androidannotations.annotations.EViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.model.PriceStat
import ru.albenix.amru.model.PriceStatItem
import ru.albenix.amru.model.StatCategory
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.fragments.PriceStatAdvertsFragment_
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_
import ru.albenix.amru.ui.widgets.ExpandCollapseLayout
import ru.albenix.amru.ui.widgets.graphics.DefaultAxisRangeCalculator
import ru.albenix.amru.ui.widgets.graphics.PriceLegendItemView
import ru.albenix.amru.ui.widgets.graphics.valueWithSpacesFormatter
import ru.albenix.amru.utils.toThousandsF

/**
 * The prices of similar cars on a scatter chart: mileage in thousands of km across, price in
 * thousands of roubles up, each dot in its category's colour and the advert itself in its own. A
 * tapped dot is marked and shows the car in a popup, which opens that advert. The three legend rows
 * count the cars of each category and open their list. Create it through PriceStatView_.
 */
@EViewGroup(R.layout.view_price_stat)
open class PriceStatView : ExpandCollapseLayout {

    /**
     * While null, the popup's callback and the legend rows only close the popup or do nothing.
     */
    var navigation: Navigation? = null
    private var onSettingsClickListener: View.OnClickListener? = null
    private var priceStat: PriceStat? = null
    /**
     * The advert on the screen: its dot is drawn last in CURRENT's colour, it is left out of the
     * legend counts and a tap on it opens no popup.
     */
    private var currentId: String? = null
    private var popup: PriceStatPopup? = null
    private lateinit var chart: ScatterChart
    /**
     * Shared by setLabelCount and the range calculator, so both work with the same number of
     * labels.
     */
    private val yAxisLabelCount = resources.getInteger(R.integer.price_drop_y_axis_label_count)
    private val yAxisRangeCalculator = DefaultAxisRangeCalculator(resources.getInteger(R.integer.y_axis_unit), yAxisLabelCount).withCentring()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    internal fun init() {
        setTitle(R.string.price_stat_title)
        // The !! makes a layout without this chart fail here, not at the first use of chart.
        chart = findViewById<ScatterChart>(R.id.sc_price_stat)!!
        // Each legend row gets the colour of its category; a row missing from the layout is
        // skipped.
        listOf(R.id.psliv_low to StatCategory.LOW, R.id.psliv_medium to StatCategory.MIDDLE, R.id.psliv_high to StatCategory.UP)
                .forEach { (id, category) -> findViewById<PriceLegendItemView>(id)?.showCircle(category.colorId) }
    }

    internal fun setupChart() {
        val textColor = ContextCompat.getColor(context, R.color.t_secondary)
        val gridColor = ContextCompat.getColor(context, R.color.divider)
        with(chart.xAxis) {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            axisLineColor = gridColor
            this.textColor = textColor
            valueFormatter = valueWithSpacesFormatter()
        }
        with(chart.axisLeft) {
            setDrawAxisLine(false)
            // With force set, exactly yAxisLabelCount labels are spread evenly between the axis
            // minimum and maximum that setData sets.
            setLabelCount(yAxisLabelCount, true)
            this.gridColor = gridColor
            this.textColor = textColor
            valueFormatter = valueWithSpacesFormatter()
        }
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.description.text = ""
        chart.setScaleEnabled(false)
        chart.setRendererLeftYAxis(SerifYAxisRenderer(chart, YAxis.AxisDependency.LEFT,
                resources.getDimension(R.dimen.default_padding_tiny)))
        chart.marker = PriceStatMarkerView(context)
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Entries carry their PriceStatItem as data, as set in toScatterData; any other
                // entry is ignored.
                val item = e?.data as? PriceStatItem ?: return
                // A tap on the advert's own dot opens nothing and leaves an earlier popup open.
                if (h != null && item.advertId != currentId) showPopup(item, h)
            }

            override fun onNothingSelected() {
                popup?.dismiss()
            }
        })
    }

    fun setOnSettingsClickListener(listener: View.OnClickListener?) {
        onSettingsClickListener = listener
    }

    /**
     * Shows the stat; currentId is the advert on screen, drawn apart and given no popup.
     */
    fun setData(priceStat: PriceStat?, currentId: String) {
        this.priceStat = priceStat
        this.currentId = currentId
        val prices = priceStat?.prices ?: emptyList<PriceStatItem>()
        // The legend counts the others only: items LOW, LOW and MIDDLE plus the current advert in
        // LOW give 2, 1 and 0.
        legendCounts(prices.filter { it.advertId != currentId }).forEach { (category, count) ->
            findViewById<PriceLegendItemView>(legendId(category))?.text =
                    context.getString(R.string.price_stat_legend, context.getString(category.tabTitleId), count)
        }
        // With no prices the chart is emptied, and the axis range from an earlier call stays as it
        // was.
        if (prices.isEmpty()) {
            chart.data = null
        } else {
            val range = yAxisRangeCalculator.computeRange(prices.map { it.price })
            chart.axisLeft.axisMinimum = range.min.toFloat()
            chart.axisLeft.axisMaximum = range.max.toFloat()
            chart.data = toScatterData(prices)
        }
        chart.invalidate()
    }

    private fun toScatterData(prices: List<PriceStatItem>): ScatterData {
        // The advert itself goes last, so its dot is drawn over the others.
        val ordered = prices.sortedBy { it.advertId == currentId || it.category == StatCategory.CURRENT }
        val set = ScatterDataSet(ordered.map { Entry(it.mileage.toThousandsF(), it.price.toThousandsF(), it) }.toMutableList(), "")
        // resetColors drops the default colour, so the colours added next line up with the entries
        // one to one, in the order of ordered.
        set.resetColors()
        ordered.forEach { set.addColor(ContextCompat.getColor(context, colorOf(it))) }
        // The shape size is a diameter in pixels: a radius of 4 at a density of 2 gives 16.
        set.scatterShapeSize = resources.getInteger(R.integer.graph_circle_radius) * 2 * resources.displayMetrics.density
        set.setDrawValues(false)
        return ScatterData().apply { addDataSet(set) }
    }

    /**
     * The current advert takes CURRENT's colour, whatever category its item has.
     */
    private fun colorOf(item: PriceStatItem) =
            if (item.advertId == currentId) StatCategory.CURRENT.colorId else item.category.colorId

    private fun showPopup(item: PriceStatItem, h: Highlight) {
        // The earlier popup is closed first, so at most one is open at a time.
        popup?.dismiss()
        // The popup binds the plain layout itself.
        val newPopup = PriceStatPopup(LayoutInflater.from(context).inflate(R.layout.view_price_stat_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The callback closes the popup, then opens the advert's detail screen if navigation is
        // set.
        newPopup.callback = { advertId, brandAndModel ->
            newPopup.dismiss()
            navigation?.addFragment(AdvertDetailFragment_.builder().advertId(advertId).brandAndModel(brandAndModel).build())
        }
        // The highlight's xPx and yPx are relative to the chart, so the chart's position in the
        // window is added to put the popup at the dot.
        val location = IntArray(2)
        chart.getLocationInWindow(location)
        newPopup.show(item, chart, location[0] + h.xPx.toInt(), location[1] + h.yPx.toInt())
        popup = newPopup
    }

    internal fun onSettingsClick() {
        onSettingsClickListener?.onClick(this)
    }

    internal fun infoClick() {
        AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
                .setTitle(R.string.price_stat_title)
                .setMessage(R.string.price_stat_info_description)
                .setPositiveButton(R.string.action_ok, null)
                .show()
    }

    internal fun openOnLowTab() = openOnTab(StatCategory.LOW)

    internal fun openOnMediumTab() = openOnTab(StatCategory.MIDDLE)

    internal fun openOnHighTab() = openOnTab(StatCategory.UP)

    /**
     * Opens the adverts of the stat on the category's tab; before the stat arrives nothing opens.
     */
    private fun openOnTab(category: StatCategory) {
        val stat = priceStat ?: return
        navigation?.addFragment(PriceStatAdvertsFragment_.builder().priceStat(stat).currentCategory(category).build())
    }

    /**
     * Closes a popup still shown, so it does not outlive the screen.
     */
    fun onDestroy() {
        popup?.dismiss()
    }

    companion object {
        /**
         * Any category other than LOW and MIDDLE, CURRENT included, maps to the high row.
         */
        private fun legendId(category: StatCategory) = when (category) {
            StatCategory.LOW -> R.id.psliv_low
            StatCategory.MIDDLE -> R.id.psliv_medium
            else -> R.id.psliv_high
        }

        /**
         * How many cars each legend row stands for: low, medium and high, the advert itself not
         * counted.
         */
        private fun legendCounts(prices: List<PriceStatItem>): List<Pair<StatCategory, Int>> =
                listOf(StatCategory.LOW, StatCategory.MIDDLE, StatCategory.UP).map { category -> category to prices.count { it.category == category } }
    }
}
