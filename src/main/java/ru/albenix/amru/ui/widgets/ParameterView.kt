/*
 * Labelled form field: a vertical LinearLayout inflated from view_parameter, showing a title above
 * a value, that implements ShakeView for error feedback. init reads the title, value, hint and
 * required flag from XML attributes. When required is set, the title setter appends a red " *" and
 * the title getter strips it again. Text colours follow the enabled state through
 * retrieveStateColor. The title stays red after setTitleErrorEnabled(true) until a non-null value
 * or setEnabled resets it. Value and enabled state are saved in this view's own Bundle, not
 * through the child TextView.
 */
package ru.albenix.amru.ui.widgets

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.utils.Animations
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.spans.ResSpans
import ru.albenix.amru.utils.spans.SpannableStringCreator

class ParameterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ShakeView {

    private lateinit var titleView: TextView
    private lateinit var valueView: TextView

    /**
     * The getter returns an empty string, never null, when no text is set.
     */
    var value: String?
        get() = valueView.text.toString()
        set(v) {
            valueView.text = v
            // Setting any non-null value counts as filling the field, so the title's error colour
            // is cleared.
            if (v != null) this.setTitleErrorEnabled(false)
        }

    var title: String?
        get() = titleView.text.toString().replace(SYMBOL_REQUIRED, "")
        set(title) {
            // Reads required when assigned, so required must be set before the title; setting
            // required later does not restyle a title that is already shown.
            titleView.text = if (required) SpannableStringCreator().append(title?:"")
                    .append(SYMBOL_REQUIRED, ResSpans(context).apply { color(R.color.red) })
                    .toSpannableString() else title
        }

    var valueHint: String?
        get() = valueView.hint.toString()
        set(valueHint) {
            valueView.hint = valueHint
        }

    private var clickListener: OnClickListener? = null
    private var required = false
    private val SYMBOL_REQUIRED = " *"

    /**
     * Notified when the view is tapped while disabled
     */
    var onTouchWhenDisabledListener: OnTouchWhenDisabledListener? = null

    interface OnTouchWhenDisabledListener {
        fun onTouch()
    }

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        context.inflate(R.layout.view_parameter, this)

        titleView = findViewById<View>(R.id.titleView) as TextView
        valueView = findViewById<View>(R.id.valueView) as TextView
        // valueView's own state is kept out of the parent's save and restore pass; its text
        // travels in this view's Bundle instead.
        valueView.isSaveFromParentEnabled = false
        minimumHeight = context.resources.getDimensionPixelSize(R.dimen.view_height_huge)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.bg_parameter_item)

        setAttributes(attrs)
    }

    override fun onSaveInstanceState(): Parcelable {
        super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putString("value", valueView.text.toString())
        bundle.putBoolean("enabled", super.isEnabled())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(null)
        if (state is Bundle) {
            // Goes through the value setter, so a restored non-null value also clears the title
            // error colour.
            value = state.getString("value")
            // Goes through the overridden setEnabled, which recolours the texts for the restored
            // state.
            isEnabled = state.getBoolean("enabled")
        }
    }

    /**
     * Adapts a Kotlin lambda to the OnClickListener overload.
     */
    fun setClickListener(activity: Activity, listener: () -> Unit) {
        setClickListener(activity, OnClickListener { listener() })
    }

    fun setClickListener(activity: Activity, listener: OnClickListener) {
        this.clickListener = listener
        setOnClickListener { v ->
            Util.hideKeyboard(activity)
            if (activity.currentFocus != null) {
                activity.currentFocus!!.clearFocus()
            }
            clickListener?.onClick(v)
        }
    }

    private fun setAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ParameterView, 0, 0)
        try {
            // Indices follow the attribute order of R.styleable.ParameterView
            this.required = a.getBoolean(3, false)
            title = a.getString(0)
            value = a.getString(1)
            valueHint = a.getString(2)
        } finally {
            a.recycle()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Fires only on ACTION_UP, so one tap on a disabled field notifies once; the event is
        // still passed to super afterwards.
        if (event.action == MotionEvent.ACTION_UP && !isEnabled && onTouchWhenDisabledListener != null) {
            onTouchWhenDisabledListener!!.onTouch()
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Recolours after super.setEnabled so retrieveStateColor reads the new state. This also
        // replaces any red error colour on the title.
        titleView.setTextColor(retrieveStateColor(R.color.t_primary))
        valueView.setTextColor(retrieveStateColor(R.color.blue))
        valueView.setHintTextColor(retrieveStateColor(R.color.t_hint))
    }

    @ColorInt
    private fun retrieveStateColor(@ColorRes enabledColorRes: Int): Int {
        // While disabled, every text uses R.color.disabled whatever colour is passed in.
        return context.getColorCompat(if (!isEnabled) R.color.disabled else enabledColorRes)
    }

    override fun shakeContent() {
        Animations.animateShake(titleView)
        Animations.animateShake(valueView)
    }

    override fun setTitleErrorEnabled(enabled: Boolean) {
        // Enabling sets red; disabling sets the normal colour for the current enabled state.
        if (enabled) titleView.setTextColor(ContextCompat.getColor(context, R.color.red))
        else titleView.setTextColor(retrieveStateColor(R.color.t_primary))
    }
}
