/*
 * Shows one row with a label and a value: a horizontal LinearLayout on a white background, holding
 * two TextViews that are built and styled from resources in init. The label is added first and has
 * weight 3, and the value has weight 2. Callers fill both views through setCharacteristicsValue.
 * The private extension helpers exist only to create the children, attach them and apply colors
 * and sizes from resource ids.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.setPaddingRes

class BasicCharacteristicsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val labelView: TextView
    private val valueView: TextView

    init {
        setBackgroundColor(getColorCompat(context, R.color.white))
        setPaddingRes(R.dimen.default_padding_small)
        orientation = HORIZONTAL

        // textView adds each child as soon as it is built, so creation order is screen order: the
        // label sits left of the value.
        labelView = textView {
            setTextColorRes(R.color.t_secondary)
            setTextSizeRes(R.dimen.default_text_size_big)
            setPaddingRes(0, R.dimen.default_padding_small)
            // Both children ask for full width, and the weights 3 and 2 share out the difference
            // between that request and the row's real width.
            layoutParams = weightHorizontalParams(3f)
        }

        valueView = textView {
            setTextColorRes(R.color.t_primary)
            setTextSizeRes(R.dimen.default_text_size_big)
            setPaddingRes(0, R.dimen.default_padding_small)
            layoutParams = weightHorizontalParams(2f)
        }
    }

    fun setCharacteristicsValue(label: String, value: CharSequence?) {
        labelView.text = label
        // value is nullable; passing null leaves the value view showing no text.
        valueView.text = value
    }

    private inline fun ViewGroup.textView(initFun: TextView.() -> Unit) = TextView(context).apply {
        initFun()
        addView(this)
    }

    private fun TextView.setTextColorRes(res: Int) {
        setTextColor(getColorCompat(context, res))
    }

    private fun TextView.setTextSizeRes(res: Int) {
        // getDimension already returns pixels, so the size is set in PX units to keep it from
        // being scaled a second time.
        setTextSize(COMPLEX_UNIT_PX, resources.getDimension(res))
    }

    private fun weightHorizontalParams(weight: Float) =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        this.weight = weight
    }
}
