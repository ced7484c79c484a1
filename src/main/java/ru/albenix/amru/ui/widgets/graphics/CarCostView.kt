/*
 * Shows a yearly car cost breakdown as a pie chart with a price in its centre and a legend of cost
 * rows, inside an expandable layout. setNewCosts drives the display: it stores the CarCosts,
 * builds slices from filteredCosts, sets the centre price and rebuilds the legend rows sorted by
 * value. Legend rows are PriceLegendItemView children located by counting only children of that
 * type, so other children never shift their positions. The settings and info clicks log analytics
 * and open fragments through navigationFragment, which must be assigned before either click.
 */
package ru.albenix.amru.ui.widgets.graphics

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById

import ru.albenix.amru.R
import ru.albenix.amru.model.CarCost
import ru.albenix.amru.model.CarCosts
import ru.albenix.amru.model.CostSettings
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.fragments.carcost.CarCostInfoFragment_
import ru.albenix.amru.ui.fragments.carcost.CarCostSettingsFragment
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.widgets.ExpandCollapseLayout
import ru.albenix.amru.ui.widgets.rectangle.RectanglePieChart
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.addRoubleToEnd
import ru.albenix.amru.utils.children
import ru.albenix.amru.utils.concatWith
import ru.albenix.amru.utils.findPos
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.getFloat
import ru.albenix.amru.utils.setPaddingRelativeRes
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator

@EViewGroup(R.layout.view_car_cost)
open class CarCostView : ExpandCollapseLayout {

    @JvmField
    @ViewById
    var rpcCarCost: RectanglePieChart? = null
    /**
     * Host used to show the settings dialog and push the info screen; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navigationFragment: NavigationFragment
    /**
     * Must be non-null before the settings button is tapped, since settingsClick unwraps it with
     * !!.
     */
    var settings: CostSettings? = null
    /**
     * Property initializers run after the super call but before the constructor body, so this
     * count is ready when fillWithInitLegends uses it.
     */
    private val legendItemMinCount = resources.getInteger(R.integer.car_cost_legend_min_count)
    /**
     * Last costs passed to setNewCosts, forwarded to the info screen as they are, possibly null.
     */
    var carCosts: CarCosts? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        setTitle(R.string.car_cost_title)
        // Creates placeholder legend rows so the layout has them before any data arrives.
        fillWithInitLegends(legendItemMinCount)
    }

    @AfterViews
    internal fun setupChart() {
        // Runs after view injection; the safe call skips setup if the chart view was not found.
        rpcCarCost?.run {
            holeRadius = resources.getFloat(R.dimen.car_cost_inner_hole_radius_precent)
            setDrawEntryLabels(false)
            setTransparentCircleRadius(0f)
            legend.isEnabled = false
            description.text = ""
            isHighlightPerTapEnabled = false
            setCenterTextSize(resources.getFloat(R.dimen.car_cost_center_text_size))
            isRotationEnabled = false
        }
    }

    @Click(R.id.iv_expand_collapse_btn_holder)
    internal fun settingsClick() {
        Registry.registry().analytics.ownCost.settings()
        val fragment = CarCostSettingsFragment(settings!!)
        // REQUEST_CODE identifies this dialog's result to navigationFragment.
        fragment.show(navigationFragment, REQUEST_CODE)
    }

    @Click(R.id.fab_collapsing_about)
    internal fun infoClick() {
        Registry.registry().analytics.ownCost.info()
        navigationFragment.addFragment(CarCostInfoFragment_.builder()
                .carCosts(carCosts)
                .build())
    }

    /**
     * Call this whenever costs change; invalidate forces the chart to redraw with the new data and
     * centre text.
     */
    fun setNewCosts(carCosts: CarCosts) {
        this.carCosts = carCosts
        rpcCarCost?.run {
            data = toPieData(carCosts)
            centerText = centerPrice(carCosts.price())
            invalidate()
        }
        setLegendItems(carCosts)
    }

    private fun toPieData(carCosts: CarCosts): PieData {
        val entries = mutableListOf<PieEntry>()
        // Entries are added after the set is created, through addEntry, rather than filled into
        // the list up front.
        val set = PieDataSet(entries, "")
        set.setDrawValues(false)
        set.sliceSpace = resources.getInteger(R.integer.car_cost_slice_space).toFloat()
        with(set) {
            // Clears the set's default colours so that colour i lines up with entry i as both are
            // added in the same loop.
            resetColors()
            carCosts.filteredCosts.forEach {
                // Slices keep filteredCosts order, while the legend sorts by value; colours still
                // match because both use cost.type.colorRes.
                addEntry(PieEntry(it.value.toFloat(), it.name, it))
                addColor(context.getColorCompat(it.type.colorRes))
            }
        }
        return PieData(set)
    }

    /**
     * Price with currency in large medium type, then the per-year caption appended through
     * appendLn in smaller secondary type.
     */
    private fun centerPrice(price: Int): SpannableString = SpannableStringCreator()
            .append(price.addRoubleToEnd(context), ResSpans(context).apply {
                size(R.dimen.default_text_size_huge)
                color(R.color.t_primary)
                sansSerifMedium()
            })
            .appendLn(context.getString(R.string.car_cost_in_year), ResSpans(context).apply {
                size(R.dimen.default_text_size_big)
                color(R.color.t_secondary)
                sansSerifRegular()
            })
            .toSpannableString()

    private fun setLegendItems(carCosts: CarCosts) {
        // Every existing legend row is removed first, so addLegendItems only finds rows it creates
        // during this pass.
        removeLegendItems()
        addLegendItems(carCosts)
    }

    private fun removeLegendItems() {
        children()
                .filter { it is PriceLegendItemView }
                .forEach { removeView(it) }
    }

    private fun addLegendItems(carCosts: CarCosts) {
        // Index of the last cost, used to give the final row its own bottom padding and to find
        // where hiding starts.
        val max = carCosts.filteredCosts.size - 1
        carCosts.filteredCosts.sortedByDescending { it.value }.forEachIndexed { index, cost ->
            // find the legend item at this position, creating missing ones
            var legendItem: PriceLegendItemView? = null
            var legendPos = 0
            // The inclusive range reaches childCount, where getChildAt returns null and fails the
            // type check, so the extra step is harmless.
            for (i in 0..childCount) {
                val child = getChildAt(i)
                if (child is PriceLegendItemView) {
                    if (legendPos == index) {
                        legendItem = child
                        break
                    }
                    legendPos++
                }
            }
            if (legendItem == null) {
                // Appends new rows until one exists at position index; the last one created is the
                // row used.
                while (legendPos <= index) {
                    legendItem = createPriceLegendItemView(context)
                    addView(legendItem)
                    legendPos++
                }
            }
            legendItem!!
                    .let {
                        if (it.visibility != View.VISIBLE) {
                            it.visibility = View.VISIBLE
                        }
                        // Example: with costs 2000, 1000 and 500 after sorting, max is 2, so only
                        // the third row gets default_padding at the bottom and the others get the
                        // smaller padding.
                        it.setPaddingRelativeRes(R.dimen.default_padding, 0, R.dimen.default_padding, getBottomLegendItemPaddingRes(index, max))
                        it.setText(getOrCreateLegendText(cost).findAndHighlightLinks())
                        it.showCircle(cost.type.colorRes)
                    }
        }

        // find the last used legend item, creating missing ones
        var lastItem: PriceLegendItemView? = null
        var legendPos = 0
        for (i in 0..childCount) {
            val child = getChildAt(i)
            if (child is PriceLegendItemView) {
                if (legendPos == max) {
                    lastItem = child
                    break
                }
                legendPos++
            }
        }
        if (lastItem == null) {
            while (legendPos <= max) {
                lastItem = createPriceLegendItemView(context)
                addView(lastItem)
                legendPos++
            }
        }

        // hide the legend items that follow the last used one
        for (i in findPos(lastItem!!) + 1..childCount) {
            val child = getChildAt(i)
            if (child is PriceLegendItemView) {
                child.visibility = View.GONE
            }
        }
    }

    /**
     * The built text is cached on the cost, so the spans that findAndHighlightLinks adds later
     * land on that same cached object.
     */
    private fun getOrCreateLegendText(cost: CarCost): SpannableString {
        var text = cost.legendText
        if (text == null) {
            text = createLegendText(cost)
            cost.legendText = text
        }
        return text
    }

    private fun createLegendText(cost: CarCost): SpannableString = SpannableStringCreator()
            .append(cost.value.addRoubleToEnd(context), ResSpans(context).apply {
                size(R.dimen.default_padding_big)
                color(R.color.t_primary)
                sansSerifMedium()
            })
            .append(DELIMITER.concatWith(cost.name), ResSpans(context).apply {
                size(R.dimen.default_text_size_big)
                color(R.color.t_primary)
                sansSerifRegular()
            })
            .appendLnNotBlank(Util.fromHtml(cost.shortDescription), ResSpans(context).apply {
                size(R.dimen.default_text_size_medium)
                color(R.color.t_secondary)
                sansSerifRegular()
            })
            .toSpannableString()

    /**
     * Mutates the receiver in place, tinting each URLSpan range blue, and returns it for chaining.
     */
    private fun SpannableString.findAndHighlightLinks(): SpannableString {
        getSpans(0, length, URLSpan::class.java).forEach {
            setSpan(ForegroundColorSpan(context.getColorCompat(R.color.blue)),
                    getSpanStart(it), getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    private fun getBottomLegendItemPaddingRes(itemIndex: Int, lastItemIndex: Int): Int =
            if (itemIndex == lastItemIndex) R.dimen.default_padding else R.dimen.default_padding_less_but_not_small

    /**
     * Works like the lookup in addLegendItems: for each position it reuses an existing row or
     * appends rows until one exists there.
     */
    private fun fillWithInitLegends(count: Int) {
        for (position in 0 until count) {
            // make sure a legend item exists at this position
            var legendItem: PriceLegendItemView? = null
            var legendPos = 0
            for (i in 0..childCount) {
                val child = getChildAt(i)
                if (child is PriceLegendItemView) {
                    if (legendPos == position) {
                        legendItem = child
                        break
                    }
                    legendPos++
                }
            }
            if (legendItem == null) {
                while (legendPos <= position) {
                    legendItem = createPriceLegendItemView(context)
                    addView(legendItem)
                    legendPos++
                }
            }
            legendItem!!
        }
    }

    private fun createPriceLegendItemView(context: Context): PriceLegendItemView = PriceLegendItemView(context).apply {
        background = ColorDrawable(context.getColorCompat(R.color.white))
        compoundDrawablePadding = resources.getDimension(R.dimen.default_padding).toInt()
        gravity = Gravity.CENTER_VERTICAL
        // Makes the URLSpans in legend text respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        setArrowVisible(false)
        setTextColor(context.getColorCompat(R.color.t_primary))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.default_text_size_big))
    }

    companion object {
        /**
         * A space, an en dash and a space, placed between a cost's amount and its name.
         */
        private const val DELIMITER = " \u2013 "
        const val REQUEST_CODE = 101
    }
}
