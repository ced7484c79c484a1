/*
 * Collapsible block for one advert option group. The header shows the group title and its element
 * count. Tapping the header expands or collapses a bulleted description. setData fills the views
 * and installs the toggle, and the description is built by joining one bullet line per element.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ru.albenix.amru.R
import ru.albenix.amru.model.AdvertDetail
import ru.albenix.amru.utils.Animations
import ru.albenix.amru.utils.inflate

open class AdvertDetailExpandedView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private val flTitle: FrameLayout
    private val tvTitle: TextView
    private val tvCount: TextView
    private val tvDescription: TextView

    init {
        orientation = VERTICAL
        inflate(R.layout.item_complectation)
        flTitle = findViewById<View>(R.id.fl_title) as FrameLayout
        tvTitle = findViewById<View>(R.id.tv_title) as TextView
        tvCount = findViewById<View>(R.id.tv_count) as TextView
        tvDescription = findViewById<View>(R.id.tv_description) as TextView
    }

    fun setData(options: AdvertDetail.Option) {
        tvTitle.text = options.title
        tvCount.text = options.elements.size.toString()
        tvDescription.text = optionsText(options)
        flTitle.setOnClickListener {
            // Visibility sets the direction: GONE means collapsed, so the tap expands, and any
            // other state collapses.
            if (tvDescription.visibility == View.GONE)
                Animations.expand(tvDescription)
            else
                Animations.collapse(tvDescription)
        }
    }

    /**
     * The newline goes only between lines. Elements a, b and c give "• a\n• b\n• c" with no
     * trailing break, and an empty list gives no text.
     */
    private fun optionsText(options: AdvertDetail.Option): String {
        val sb = StringBuilder()
        options.elements.forEachIndexed { i: Int, element: AdvertDetail.Option.OptionElement ->
            sb.append(getElementText(element))
            if (i != options.elements.size - 1)
                sb.append("\n")
        }
        return sb.toString()
    }

    private fun getElementText(element: AdvertDetail.Option.OptionElement): String {
        var text = "\u2022 ${element.title}"
        // Data equal to "true", ignoring case, shows just the bullet and the title, for example "•
        // ABS". Other data is appended after a colon, for example "• Engine: 2.0".
        if (!element.data.equals("true", ignoreCase = true)) {
            text += ": ${element.data}"
        }
        return text
    }
}
