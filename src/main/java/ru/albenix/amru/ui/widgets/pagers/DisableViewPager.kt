/*
 * ViewPager with switchable paging: while isDisabled is true, onTouchEvent reports every touch as
 * consumed without paging, and onInterceptTouchEvent never steals touches from child views.
 */
package ru.albenix.amru.ui.widgets.pagers

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

open class DisableViewPager : ViewPager {

    var isDisabled = false

    @JvmOverloads constructor(context: Context) : super(context)

    @JvmOverloads constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent) = isDisabled || super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent) = !isDisabled && super.onInterceptTouchEvent(ev)

}
