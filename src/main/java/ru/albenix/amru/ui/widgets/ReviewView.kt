/*
 * Shows one review quality as a horizontal row holding its name and a count text, and reports
 * clicks on the row to a ReviewsView.OnReviewClickListener together with the quality most recently
 * passed to setQuality.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ru.albenix.amru.R
import ru.albenix.amru.model.ReviewQuality
import ru.albenix.amru.utils.getSpannable
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.setPaddingRes
import ru.albenix.amru.utils.spans.ResSpans

class ReviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val qualityName: TextView
    private val qualityCount: TextView
    /**
     * Set only by setQuality and read by the click handler, so setQuality must run before the
     * first click or the lateinit access throws.
     */
    private lateinit var quality: ReviewQuality

    init {
        setBackgroundResource(R.drawable.bg_parameter_item)

        orientation = LinearLayout.HORIZONTAL
        setPaddingRes(R.dimen.default_padding)
        gravity = Gravity.CENTER

        // The children must exist before the findViewById lookups below, which cast both results
        // to TextView.
        inflate(R.layout.item_review_quality_advert_detail)

        qualityName = findViewById<View>(R.id.qualityName) as TextView
        qualityCount = findViewById<View>(R.id.qualityCount) as TextView
    }

    fun setQuality(quality: ReviewQuality) {
        this.quality = quality

        qualityName.text = quality.name
        qualityCount.text = getReviewCountText(quality)
    }

    // The formatted text is cached on the model after the first build
    private fun getReviewCountText(reviewQuality: ReviewQuality): CharSequence =
            reviewQuality.countRatioText ?: createCountText(reviewQuality).also { reviewQuality.countRatioText = it }

    /**
     * Positive and negative counts are passed in that order, each paired with a ResSpans set to
     * the green or red color, and getSpannable fills them into the review_quality_count string.
     */
    private fun createCountText(reviewQuality: ReviewQuality) = resources.getSpannable(R.string.review_quality_count,
            reviewQuality.positiveCounts to ResSpans(context).apply { color(R.color.green) },
            reviewQuality.negativeCounts to ResSpans(context).apply { color(R.color.red) }
    )

    /**
     * A null listener still installs a handler that does nothing, and the handler reads quality
     * only when a click happens, so later setQuality calls need no new registration.
     */
    fun setOnClickListener(listener: ReviewsView.OnReviewClickListener?) =
            setOnClickListener(View.OnClickListener { listener?.onClick(quality) })
}
