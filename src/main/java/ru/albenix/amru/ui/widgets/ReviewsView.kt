/*
 * Shows review qualities in an expandable card with three tabs, one per review type, listing each
 * tab's items as reused ReviewView rows. setData clears the per-tab lists and expand flags, sorts
 * reviews into the lists by type and redraws the current tab. Selecting a tab or toggling
 * show/hide redraws through fillReviews, which shows at most minReviewsCount rows unless that
 * tab's flag in expandMap is set. filteredReviews, expandMap and currentTab are shared by all of
 * these paths, and the listener is pushed to every row, both existing rows and rows created later.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import kotlin.math.min
import kotlin.properties.Delegates

import ru.albenix.amru.R
import ru.albenix.amru.model.ReviewQuality
import ru.albenix.amru.utils.Animations
import ru.albenix.amru.utils.getColorCompat
import ru.albenix.amru.utils.inflate
import ru.albenix.amru.utils.sugar.OnTabSelectedListener

class ReviewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExpandCollapseLayout(context, attrs, defStyleAttr) {

    private val tlTabs: TabLayout
    private val llReviewsContainer: LinearLayout
    private val llShowHide: LinearLayout
    private val tvShowHide: TextView
    private val ivShowHide: ImageView

    /**
     * Serves as the row limit of a collapsed tab and as the number of rows created up front.
     */
    private val minReviewsCount = resources.getInteger(R.integer.review_min_count)
    /**
     * Keyed by "+", "-" and "~", and empty until the first setData; the tab and show/hide handlers
     * read it with !!, so they throw if triggered before setData.
     */
    private val filteredReviews = hashMapOf<String, ArrayList<ReviewQuality>>()

    /**
     * Holds one expanded flag per tab index; get returns false for keys that were never put.
     */
    private val expandMap = SparseBooleanArray()
    private var currentTab = 0

    /**
     * Assigning a listener rebinds all current rows, and createReviewItem reads this value so new
     * rows get it as well.
     */
    var listener: OnReviewClickListener? by Delegates.observable(null) {
        _, _, newValue -> setListenerForAll(newValue)
    }

    init {
        setBackgroundColor(context.getColorCompat(R.color.white))
        setTitle(R.string.title_review_qualities)

        inflate(R.layout.view_reviews)

        tlTabs = findViewById<View>(R.id.tl_tabs) as TabLayout
        llReviewsContainer = findViewById<View>(R.id.ll_reviews_container) as LinearLayout
        llShowHide = findViewById<View>(R.id.ll_show_hide) as LinearLayout
        tvShowHide = findViewById<View>(R.id.tv_show_hide) as TextView
        ivShowHide = findViewById<View>(R.id.iv_show_hide) as ImageView

        // Rows are created up front, so a collapsed tab usually needs no new views.
        fillInitReviewViews(minReviewsCount)

        tlTabs.addOnTabSelectedListener(OnTabSelectedListener.onTabSelectedListener()
                .onTabSelectedAction({
                    // Each tab keeps its own expand flag, so returning to a tab restores its
                    // earlier state.
                    currentTab = it.position
                    invalidateReviews()
                })
        )

        llShowHide.setOnClickListener {
            // Only the current tab's flag flips, and the arrow is animated here, whereas a redraw
            // caused by data or a tab change sets the rotation directly.
            val newExpanded = expandMap.invert(currentTab)
            val reviewsList = filteredReviews[currentType]!!

            fillReviews(reviewsList, newExpanded)
            animateExpandCollapseButton(newExpanded)
        }
    }

    fun setData(reviews: List<ReviewQuality>) {
        clearReviews()
        for (review in reviews) {
            // A review whose type is not one of the three keys is dropped, because the lookup
            // returns null.
            filteredReviews[review.type]?.add(review)
        }
        invalidateReviews()
    }

    // One list and one expand flag per tab (three tabs)
    private fun clearReviews() {
        // clear() empties the map, then the run block yields 3, so tabs 0, 1 and 2 each get a
        // fresh empty list.
        for (i in 0 until filteredReviews.clear().run { 2 + 1 })
            filteredReviews[typeFromTab(i)] = arrayListOf()

        // New data therefore always starts with every tab collapsed.
        for (i in 0..2)
            expandMap.put(i, false)
    }

    private fun invalidateReviews() {
        val expanded = expandMap.get(currentTab)
        val reviewsList = filteredReviews[currentType]!!
        fillReviews(reviewsList, expanded)
        setupExpandCollapseButton(expanded)
    }

    private fun fillReviews(reviews: List<ReviewQuality>, expanded: Boolean) {
        // If minReviewsCount were 3, five reviews would show 3 rows when collapsed and 5 when
        // expanded, and two reviews would show 2 either way.
        val reviewsCount = if (expanded) reviews.size else min(reviews.size, minReviewsCount)

        for (i in 0 until reviewsCount) {
            llReviewsContainer.run {
                // Reuse the i-th ReviewView child, creating the missing ones if needed
                var realIdx = 0
                // realIdx counts the ReviewView children before the i-th one, and the item at
                // index childCount is null and gets filtered out. With 3 rows and i = 4 nothing
                // matches and realIdx ends at 3, so rows 3 and 4 are created and row 4 is used.
                val reviewView = (0..childCount)
                        .map {idx -> idx to getChildAt(idx) }
                        .filter { it.second is ReviewView }
                        .mapNotNull {
                            if (realIdx == i) it.second as ReviewView
                            else { realIdx++; null }
                        }
                        .firstOrNull() ?: (realIdx..i).map {
                    createReviewItem(llReviewsContainer.context)
                            .also { llReviewsContainer.addView(it) }
                }.last()

                reviewView.setQuality(reviews[i])
            }
        }

        (0..llReviewsContainer.run { childCount })
                .map { it to llReviewsContainer.getChildAt(it) }
                .forEach { (idx, view) -> view?.visibility = if (idx < reviewsCount) View.VISIBLE else View.GONE }

        // Depends on the full list size, not on the expanded flag, so the button stays visible
        // while the tab is expanded.
        llShowHide.visibility = if (reviews.size > minReviewsCount) View.VISIBLE else View.GONE
    }

    private fun setupExpandCollapseButton(expanded: Boolean) {
        ivShowHide.rotation = getArrowRotation(expanded)
        tvShowHide.setText(getShowHideTextRes(expanded))
    }

    private fun animateExpandCollapseButton(expanded: Boolean) {
        Animations.rotate(ivShowHide, getArrowRotation(expanded))
        tvShowHide.setText(getShowHideTextRes(expanded))
    }

    /**
     * The arrow points the other way while expanded.
     */
    private fun getArrowRotation(expanded: Boolean) = if (expanded) 180f else 0f

    private fun getShowHideTextRes(expanded: Boolean) =
            if (expanded) R.string.text_review_qualities_hide_all
            else R.string.text_review_qualities_show_all

    private val currentType: String
        get() = typeFromTab(currentTab)

    /**
     * This single mapping ties each tab index to both the filter key in setData and the lookup
     * key; any other index throws.
     */
    private fun typeFromTab(index: Int) = when (index) {
        0 -> "+"
        1 -> "-"
        2 -> "~"
        else -> throw IllegalArgumentException("Index can by only 0, 1 or 2, but was $index")
    }

    private fun fillInitReviewViews(initCount: Int) =
            (0 until initCount).forEach { llReviewsContainer.addView(createReviewItem(context)) }

    private fun createReviewItem(context: Context) =
            ReviewView(context).apply {
                setOnClickListener(listener)
            }

    /**
     * The null returned at index childCount is dropped, and every child is cast to ReviewView, so
     * the container must hold only ReviewView children.
     */
    internal fun setListenerForAll(listener: ReviewsView.OnReviewClickListener?) {
        (0..llReviewsContainer.childCount)
                .mapNotNull { llReviewsContainer.getChildAt(it) }
                .map { it as ReviewView }
                .forEach {
                    it.setOnClickListener(listener)
                }
    }

    /**
     * Stores and returns the flipped flag; for a key that was never put, the first call yields
     * true.
     */
    private fun SparseBooleanArray.invert(key: Int): Boolean {
        val newValue = !get(key)
        put(key, newValue)
        return newValue
    }

    interface OnReviewClickListener {
        fun onClick(quality: ReviewQuality)
    }
}
