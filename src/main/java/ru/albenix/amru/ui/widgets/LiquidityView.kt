/*
 * Collapsible card that shows a liquidity rating as a donut progress, with a rating title and a
 * predicted sale range. The maximum and the thresholds come from integer resources read at
 * construction. init looks up the views and must run after inflation and before setLiquidity,
 * because the lateinit fields are empty until then. The rating picks the title from five bands and
 * the color from three by testing the bounds in ascending order.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.github.lzyzsd.circleprogress.DonutProgress

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup

import ru.albenix.amru.R
import ru.albenix.amru.model.Liquidity
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.getSpannable
import ru.albenix.amru.utils.spans.ResSpans

@EViewGroup(R.layout.view_liquidity)
open class LiquidityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExpandCollapseLayout(context, attrs, defStyleAttr) {

    /**
     * Sets the donut's scale and is the denominator in its text.
     */
    private val maxLiquidity = resources.getInteger(R.integer.liquidity_max)

    /**
     * Each bound is an inclusive upper limit for its band. The when blocks below rely on these
     * values rising in this order.
     */
    private val veryLowBound = resources.getInteger(R.integer.liquidity_bound_very_low)
    private val lowBound = resources.getInteger(R.integer.liquidity_bound_low)
    private val mediumBound = resources.getInteger(R.integer.liquidity_bound_medium)
    private val highBound = resources.getInteger(R.integer.liquidity_bound_high)

    private lateinit var dpProgress: DonutProgress
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView


    @AfterViews
    internal fun init() {
        setTitle(R.string.liquidity_title)

        dpProgress = findViewById<View>(R.id.dp_progress) as DonutProgress
        dpProgress.max = maxLiquidity

        tvTitle = findViewById<View>(R.id.tv_title) as TextView
        tvDescription = findViewById<View>(R.id.tv_description) as TextView
    }

    @Click(R.id.iv_info)
    internal fun infoClick() {
        // Logs an analytics event, then shows an explanatory dialog whose single OK button only
        // dismisses it.
        Registry.registry().analytics.liquidity.info()
        AlertDialog.Builder(context, R.style.AlertDialogCustom_New)
            .setTitle(R.string.liquidity_info_title)
            .setMessage(R.string.liquidity_info_description)
            .setPositiveButton(R.string.action_ok, null)
            .show()
    }

    fun setLiquidity(liquidity: Liquidity) {
        dpProgress.progress = liquidity.rating
        dpProgress.text = context
            .getString(R.string.liquidity_progress, liquidity.rating, maxLiquidity)
        dpProgress.setTextColor(getColorCompat(context, getColorIndicatorRes(liquidity)))

        dpProgress.setFinishedStrokeColor(getColorCompat(context, getColorIndicatorRes(liquidity)))

        tvTitle.setText(getTitleRes(liquidity))

        // range must hold at least two values; both go into the prediction string in the primary
        // text color.
        tvDescription.text = resources.getSpannable(
            R.string.liquidity_sale_prediction,
            liquidity.range[0] to ResSpans(context).apply { color(R.color.t_primary) },
            liquidity.range[1] to ResSpans(context).apply { color(R.color.t_primary) }
        )
    }

    /**
     * The first matching branch wins. If the bounds were 2, 4, 6 and 8, a rating of 5 would fail
     * the first two checks and give liquidity_medium.
     */
    private fun getTitleRes(liquidity: Liquidity) =
        when {
            liquidity.rating <= veryLowBound -> R.string.liquidity_very_low
            liquidity.rating <= lowBound -> R.string.liquidity_low
            liquidity.rating <= mediumBound -> R.string.liquidity_medium
            liquidity.rating <= highBound -> R.string.liquidity_high
            else -> R.string.liquidity_very_high
        }

    /**
     * Only lowBound and mediumBound matter here, so the very low and low title bands share red,
     * and the high and very high bands share green.
     */
    private fun getColorIndicatorRes(liquidity: Liquidity) =
        when {
            liquidity.rating <= lowBound -> R.color.red
            liquidity.rating <= mediumBound -> R.color.yellow
            else -> R.color.green
        }

}
