/*
 * Button that still reports touches while disabled. Each event reaches disabledTouchListener first
 * when the button is disabled, then goes through normal Button handling.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Button

class AnyTouchButton @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : Button(context, attrs, defStyleAttr) {
    /**
     * Called only while the button is disabled, and its return value is ignored.
     */
    var disabledTouchListener: OnTouchListener? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            disabledTouchListener?.onTouch(this, event)
        }
        // Runs in every case, so Button's usual handling of the disabled state is kept.
        return super.onTouchEvent(event)
    }
}
