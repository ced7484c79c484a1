package ru.albenix.amru.ui.widgets.hint

import android.content.Context
import android.util.AttributeSet

import ru.albenix.amru.net.clear.Registry

class ComparisonHintView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : HintView(context, attrs, defStyleAttr) {

    private val comparisonHintHandler: ComparisonHintHandler

    /**
     * Subscribes at construction, not on window attach. It unsubscribes on detach from the window.
     */
    init {
        val comparator = Registry.registry().advertComparator
        comparisonHintHandler = ComparisonHintHandler(comparator)
        comparisonHintHandler.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        comparisonHintHandler.detachView()
    }

    /**
     * Lets callers show the limit hint directly, without waiting for a count change.
     */
    fun showMaxHint() = comparisonHintHandler.showMaxHint()
}
