/*
 * A HintView that builds its own ComparisonHintHandler on the registry's advert comparator. It
 * ties the handler's subscription to the view's window attach and detach events.
 */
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
     * Because init already subscribes, this flag stops a second subscription on the first window
     * attach.
     */
    private var isHandlerAttached = false

    /**
     * Subscribes at construction, and again on a later attach to the window. It unsubscribes on detach from the window.
     */
    init {
        val comparator = Registry.registry().advertComparator
        comparisonHintHandler = ComparisonHintHandler(comparator)
        comparisonHintHandler.attachView(this)
        isHandlerAttached = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isHandlerAttached) {
            comparisonHintHandler.attachView(this)
            isHandlerAttached = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the flag lets the next window attach subscribe again.
        comparisonHintHandler.detachView()
        isHandlerAttached = false
    }

    /**
     * This shows the max hint directly, whatever the comparator count is.
     */
    fun showMaxHint() = comparisonHintHandler.showMaxHint()
}
