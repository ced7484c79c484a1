/*
 * Ends the parent class's running scrim animator through reflection on every layout pass until the
 * parent AppBarLayout's offset is seen to change. On attach, a single lazily created listener is
 * registered on an AppBarLayout parent and insets are requested again; on detach, that listener is
 * removed. The listener stores the first offset it receives. After that it sets offsetChanged
 * whenever a later offset differs from that first value, so offsetChanged can become false again
 * if the offset returns to it. While offsetChanged is false, onLayout calls fixScrimAnimator.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import java.lang.reflect.AccessibleObject

import ru.albenix.amru.utils.applyTrue
import ru.albenix.amru.utils.getField
import ru.albenix.amru.utils.getMethod

/** Исправление ошибки с некорректной анимацией затемнения (см. [fixScrimAnimator]). */
class CollapsingToolbarLayoutWithFixingAnnoingAnimation @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    var lastOffset: Int? = null
    var offsetChanged: Boolean = false

    /**
     * Being lazy, the same listener instance is the one added on attach and removed on detach.
     */
    val onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener by lazy { initOnOffsetChangedListener() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.run {
            addOnOffsetChangedListener(onOffsetChangedListener)
            // Insets are requested once the view is attached under the AppBarLayout.
            ViewCompat.requestApplyInsets(this@CollapsingToolbarLayoutWithFixingAnnoingAnimation)
        }
    }

    /**
     * The listener is removed only when the parent is still an AppBarLayout; otherwise nothing is
     * removed.
     */
    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(onOffsetChangedListener)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The scrim animator is ended only until the first real offset change.
        if (!offsetChanged) fixScrimAnimator()
    }

    /** Завершаем выполняющуюся анимацию затемнения (mScrimAnimator), пока смещение AppBarLayout не менялось. */
    private fun fixScrimAnimator() {
        try {
            val scrimAnimatorField = getField("mScrimAnimator")
            if (scrimAnimatorField != null) {
                val accessibleObject: AccessibleObject = scrimAnimatorField.field
                // The prior accessibility flag is saved so it can be restored after the private
                // field is read.
                val wasAccessible = accessibleObject.isAccessible
                accessibleObject.isAccessible = true
                val scrimAnimator = scrimAnimatorField.get()
                if (scrimAnimator != null) {
                    // isRunning and end are found and invoked by name; the Boolean result of
                    // isRunning decides through applyTrue whether end is called.
                    val isRunning = scrimAnimator.getMethod("isRunning")?.invokeForce() as Boolean?
                    isRunning?.applyTrue { scrimAnimator.getMethod("end")?.invokeForce() }
                }
                accessibleObject.isAccessible = wasAccessible
            }
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field or method, is printed, and layout
            // carries on.
            e.printStackTrace()
        }
    }

    private fun initOnOffsetChangedListener() = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        if (lastOffset != null) {
            // lastOffset is never changed after the first offset, so every later offset is
            // compared with that first value.
            offsetChanged = lastOffset != verticalOffset
        } else {
            lastOffset = verticalOffset
        }
    }
}
