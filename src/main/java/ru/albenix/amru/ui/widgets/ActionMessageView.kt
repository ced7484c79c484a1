/*
 * Compound view with an icon, title, info text and an action link, inflated from a layout and set
 * up from XML attributes. The init block inflates the layout, binds the four children and then
 * applies the attributes, so the binding has to come before setAttributes. A click on the action
 * reaches the listener with this whole view as its source. show and hide animate the view through
 * Animations.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.albenix.amru.R
import ru.albenix.amru.utils.Animations
import ru.albenix.amru.utils.Util

class ActionMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Bound in init right after inflation; the !! uses below depend on that.
     */
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var infoView: TextView? = null
    private var actionView: TextView? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.layout_action_message, this)
        iconView = Util.bind(this, R.id.icon)
        titleView = Util.bind(this, R.id.title)
        infoView = Util.bind(this, R.id.info)
        actionView = Util.bind(this, R.id.action)

        // Attributes apply only when the view is inflated from XML; code-built instances keep the
        // layout's defaults.
        attrs?.let { setAttributes(it) }
    }

    // Numbers are indices into R.styleable.ActionMessageView
    private fun setAttributes(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ActionMessageView)
        if (array.hasValue(3)) {
            // mutate gives this view its own drawable state, so the tint applied next does not
            // spread to other users of the same resource.
            iconView!!.setImageDrawable(AppCompatResources.getDrawable(context,
                    array.getResourceId(3, 0))!!.mutate())
        }
        if (array.hasValue(4)) {
            // Tints the icon's current drawable, which is the custom one when index 3 was set.
            DrawableCompat.setTint(iconView!!.drawable, array.getColor(4, 0))
        }
        if (array.hasValue(5)) {
            // The params are assigned back so the new size takes effect.
            iconView!!.layoutParams.let { params ->
                params.width = array.getDimensionPixelSize(5, 0)
                iconView!!.layoutParams = params
            }
        }
        if (array.hasValue(6)) {
            iconView!!.layoutParams.let { params ->
                params.height = array.getDimensionPixelSize(6, 0)
                iconView!!.layoutParams = params
            }
        }
        if (array.hasValue(0)) {
            titleView!!.text = array.getString(0)
        }
        if (array.hasValue(1)) {
            infoView!!.text = array.getString(1)
        }
        if (array.hasValue(2)) {
            actionView!!.text = array.getString(2)
        }
        // Comes after every read, because the TypedArray must not be used once it is recycled.
        array.recycle()
    }

    fun actionClickListener(listener: View.OnClickListener) {
        // Wraps the listener so it receives this ActionMessageView as the clicked view, not the
        // inner text view.
        actionView!!.setOnClickListener { listener.onClick(this) }
    }

    fun setActionVisibility(visible: Boolean) {
        actionView!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show() {
        Animations.show(this)
    }

    fun hide() {
        Animations.hide(this)
    }
}
