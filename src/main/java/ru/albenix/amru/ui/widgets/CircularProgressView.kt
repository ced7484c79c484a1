/*
 * Extends the library circular progress view so it draws a full ring behind the progress arc, in a
 * background color read from the same styleable attributes and transparent by default. The
 * overridden init reads that color, builds a stroke paint as thick as the progress and allocates
 * the bounds rectangle. onSizeChanged then fits the bounds to the view's smaller side. onDraw
 * paints the ring before the library draws, so bgPaint and bgBounds must exist before the first
 * size change or draw.
 */
package ru.albenix.amru.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import ru.albenix.amru.R

class CircularProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : com.github.rahatarmanahmed.cpv.CircularProgressView(context, attrs, defStyleAttr) {

    /**
     * The color of background.
     */
    @ColorInt
    private var bgColor = 0

    /**
     * The Paint instance to render background.
     */
    private var bgPaint: Paint? = null

    /**
     * The RectF instance to render background.
     */
    private var bgBounds: RectF? = null

    /**
     * The size of background.
     */
    private var bgSize = 0

    override fun init(attrs: AttributeSet?, defStyle: Int) {
        // initBgPaint reads the library's thickness, so the parent's setup runs first.
        super.init(attrs, defStyle)
        initAttributes(attrs, defStyle)
        bgPaint = initBgPaint()
        bgBounds = RectF()
    }

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircularProgressView, defStyle, 0)
        try {
            // index of the background color attribute in R.styleable.CircularProgressView
            bgColor = typedArray.getColor(
                    11,
                    ContextCompat.getColor(context, android.R.color.transparent))
        } finally {
            // Recycling in finally returns the TypedArray even if reading the color throws.
            typedArray.recycle()
        }
    }

    private fun initBgPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = bgColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = thickness.toFloat()
        paint.strokeCap = Paint.Cap.BUTT
        return paint
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring fits a square of the smaller side: a 200×120 view gives bgSize 120.
        bgSize = if (w >= h) h else w
        updateBounds()
    }

    private fun updateBounds() {
        // The inset adds thickness to padding. With padding 4 and thickness 8, the left edge is 12
        // and the right edge is 120 − 12 = 108.
        val paddingLeft = paddingLeft + thickness.toInt()
        val paddingTop = paddingTop + thickness.toInt()
        bgBounds!!.set(paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (bgSize - paddingLeft).toFloat(),
                (bgSize - paddingTop).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        // A closed 0–360° arc with useCenter false strokes a plain ring, and super then draws the
        // progress on top of it.
        canvas.drawArc(bgBounds!!, 0f, 360f, false, bgPaint!!)
        super.onDraw(canvas)
    }
}
