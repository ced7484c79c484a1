/*
 * Scroll view that tells a listener when scrolling has come to rest after the finger lifts. On
 * ACTION_UP it records scrollY and posts a check every 100 ms. The check calls onEndScroll once
 * two readings match, and otherwise posts itself again. Detaching cancels the pending check and
 * drops the task; attaching rebuilds it and installs the touch listener.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ResponsiveScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attrs, defStyle) {
    /**
     * Delay in milliseconds between successive position checks.
     */
    private val newCheck = 100

    private var scrollTask: Runnable? = initScrollTask()
    private var initialPosition: Int = 0

    private var mOnEndScrollListener: OnEndScrollListener? = null

    interface OnEndScrollListener {
        fun onEndScroll()
    }

    fun setOnEndScrollListener(listener: OnEndScrollListener?) {
        mOnEndScrollListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scrollTask == null) scrollTask = initScrollTask()
        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP -> runScrollTask()
                }
                // Returning false leaves the event to the scroll view, so scrolling and flinging
                // work as usual.
                return false
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(scrollTask)
        // Cleared after being removed, so no check can run while detached; onAttachedToWindow
        // creates a new one.
        scrollTask = null
    }

    private fun initScrollTask(): Runnable {
        return Runnable {
            val newPosition = scrollY
            // Example: the finger lifts at scrollY 400 and the fling reaches 520 after 100 ms, so
            // the check posts again with 520. If the next reading is still 520, onEndScroll fires.
            if (initialPosition - newPosition == 0) { //has stopped
                if (mOnEndScrollListener != null) {

                    mOnEndScrollListener!!.onEndScroll()
                }
            } else {  // still scrolling
                runScrollTask()
            }
        }
    }

    private fun runScrollTask() {
        initialPosition = scrollY
        postDelayed(scrollTask, newCheck.toLong())
    }
}
