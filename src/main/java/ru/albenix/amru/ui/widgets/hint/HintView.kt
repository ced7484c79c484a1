/*
 * A FrameLayout that inflates an icon-and-text layout and can take its first text from
 * android:text. showHint sets both views and runs the fade animation, and a touch fades the hint
 * out. Every constructor runs setUp, so the lateinit views are bound before any showHint call.
 */
package ru.albenix.amru.ui.widgets.hint

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.annotation.AttrRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.annotation.StyleRes
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.utils.AndroidUtils
import ru.albenix.amru.utils.fadeInAndOut
import ru.albenix.amru.utils.fadeOut
import ru.albenix.amru.utils.inflate

open class HintView : FrameLayout {

    companion object {
        /**
         * This duration is passed to fadeInAndOut. It lives in the companion object, so all
         * instances share it.
         */
        private var HINT_SHOW_TIME_MS = 1500
    }

    /**
     * The private setter lets subclasses read the views while only setUp assigns them.
     */
    protected lateinit var ivIcon: ImageView
        private set
    protected lateinit var tvText: TextView
        private set

    constructor(context: Context) : super(context) {
        setUp(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp(attrs)
    }

    /**
     * This constructor calls FrameLayout's four-argument constructor, which exists only from
     * Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        setUp(attrs)
    }

    private fun setUp(attrs: AttributeSet?) {
        // The bind calls below look up ids among this view's children, so the layout must be
        // inflated first.
        inflate(R.layout.view_hint)

        ivIcon = AndroidUtils.bind(this, R.id.iv_icon)
        tvText = AndroidUtils.bind(this, R.id.tv_text)

        // Returning false leaves the touch unconsumed, so other handlers still get it after the
        // fade-out starts.
        setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                fadeOut()
            }
            false
        }

        retrieveAttributes(attrs)
    }

    private fun retrieveAttributes(attrs: AttributeSet?) {
        // Without attributes, the text stays as the inflated layout sets it.
        if (attrs == null) return
        // The array holds one attribute, so index 0 is android:text. If that attribute is absent,
        // getString returns null and the text is cleared.
        val attributeSet = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        tvText.text = attributeSet.getString(0)
        // The TypedArray must not be read after it is recycled.
        attributeSet.recycle()
    }

    fun showHint(@DrawableRes drawableId: Int, @StringRes hintId: Int) {
        ivIcon.setImageResource(drawableId)
        tvText.setText(hintId)
        // Each call replaces the icon and text before the animation starts.
        fadeInAndOut(HINT_SHOW_TIME_MS)
    }
}
