/*
 * Shows one comparison row: a title above a ViewPager whose pages come from a ValuePagerAdapter
 * built from the item's values. setItem is the entry point. It creates a new adapter when none
 * exists or the column width changed, and otherwise refreshes the existing one. Creating an
 * adapter needs the view's measured width, so before the first layout it waits on a global layout
 * listener. The pager height follows the text size, found by measuring a fixed sample text in an
 * off-screen TextView; lastColumnWidth and lastTextSize remember the previous call so unchanged
 * values skip that work.
 */
package ru.albenix.amru.ui.widgets

import android.annotation.TargetApi
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import ru.am.descriptors.lib.ObjectMapper
import ru.albenix.amru.R
import ru.albenix.amru.ui.adapter.comparison.ComparisonItem
import ru.albenix.amru.ui.adapter.comparison.ValuePagerAdapter
import ru.albenix.amru.utils.bind

class ComparisonParameterView : LinearLayout {

    /**
     * Kept between setItem calls so the same adapter can be updated instead of rebuilt; it stays
     * null until the view has a width.
     */
    internal var adapter: ValuePagerAdapter? = null

    private val tvTitle: TextView
    private val wcvpValue: ViewPager

    /**
     * Column width from the previous setItem. A different value forces a new adapter, since the
     * width goes into the adapter's constructor.
     */
    private var lastColumnWidth: Float = 0f

    /**
     * Never attached to the window; it is used only to measure the line height of text at a given
     * size.
     */
    private val innerMeasurerTextView = TextView(context)

    /**
     * Text size last applied to the pager height. It starts at 0f, so the first nonzero size
     * always triggers a measurement.
     */
    private var lastTextSize: Float = 0f
    private var pagerValueHeight: Int = 0

    /**
     * Every constructor inflates the same layout into this view and binds the title and pager, so
     * the view works whether it is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        inflate(context, R.layout.view_comparison_parameter, this)

        tvTitle = bind(R.id.tv_title)
        wcvpValue = bind(R.id.wcvp_value)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        inflate(context, R.layout.view_comparison_parameter, this)

        tvTitle = bind(R.id.tv_title)
        wcvpValue = bind(R.id.wcvp_value)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        inflate(context, R.layout.view_comparison_parameter, this)

        tvTitle = bind(R.id.tv_title)
        wcvpValue = bind(R.id.wcvp_value)
    }

    @TargetApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        orientation = VERTICAL
        inflate(context, R.layout.view_comparison_parameter, this)

        tvTitle = bind(R.id.tv_title)
        wcvpValue = bind(R.id.wcvp_value)
    }

    fun getWcvpValue() = wcvpValue

    fun setTitle(@StringRes titleId: Int) {
        setTitle(context.getString(titleId))
    }

    fun setTitle(title: CharSequence) {
        tvTitle.text = title
    }

    fun setItem(item: ComparisonItem, columnWidth: Float, textSize: Float) {
        val layoutId = layoutIdFrom(item.fieldType)
        // Rebuild when there is no adapter or the width differs. For example, 120f after 100f
        // gives a new adapter, while 100f again only updates the values and layout.
        if (adapter == null || lastColumnWidth != columnWidth) {
            lastColumnWidth = columnWidth
            if (measuredWidth <= 0) {
                // Wait for the first layout pass so the pager width is known
                viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0) {
                                // Removed on the first pass that has a width, so the adapter is
                                // created once per wait rather than on every later layout.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                adapter = ValuePagerAdapter(
                                    measuredWidth,
                                    wcvpValue.paddingStart.toFloat(),
                                    columnWidth,
                                    item.values,
                                    layoutId
                                )
                                wcvpValue.adapter = adapter
                            }
                        }
                    }
                )
            } else {
                adapter = ValuePagerAdapter(
                    measuredWidth,
                    wcvpValue.paddingStart.toFloat(),
                    columnWidth,
                    item.values,
                    layoutId
                )
                wcvpValue.adapter = adapter
            }
        } else {
            adapter!!.update(item.values, layoutId)
            // The adapter is set again after update so the pager picks up the new values and
            // layout.
            wcvpValue.adapter = adapter
        }

        // Height is recalculated only when the text size changes; getHeight records the new size.
        if (lastTextSize != textSize) {
            val layoutParams = wcvpValue.layoutParams
            layoutParams.height = getHeight(textSize)
            wcvpValue.layoutParams = layoutParams
        }
    }

    /**
     * Only text and boolean fields have a page layout. Any other type throws
     * IllegalStateException, so callers must filter items before calling setItem.
     */
    private fun layoutIdFrom(fieldType: ObjectMapper.Type): Int =
        when (fieldType) {
            ObjectMapper.Type.CHAR_SEQUENCE -> R.layout.item_comparison_string
            ObjectMapper.Type.BOOLEAN -> R.layout.item_comparison_boolean
            else -> throw IllegalStateException("It can not be possible. You should checked this in outer for each")
        }

    private fun getHeight(textSize: Float): Int {
        lastTextSize = textSize

        pagerValueHeight = measureTextHeight(textSize)

        return pagerValueHeight
    }

    /**
     * Unspecified measure specs give the text's natural height at textSize, not limited by any
     * parent.
     */
    private fun measureTextHeight(textSize: Float): Int = with(innerMeasurerTextView) {
        setText("A\u0440yL0", TextView.BufferType.SPANNABLE)
        // The size is in pixels, matching the textSize value passed to setItem.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        measuredHeight
    }
}
