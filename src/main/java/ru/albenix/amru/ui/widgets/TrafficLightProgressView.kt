/*
 * Draws three filled circles in red, yellow and green in a line along a vertical or horizontal
 * axis, and fades them in a repeating wave while the view is visible. Measuring first picks the
 * bulb size along the line, then checks the size across it. recomputeBulbs stores the bulbSize,
 * bulbRadius, bulbSpacing and minTrafficLineSize fields during measuring, and onDraw reads them. A
 * single ValueAnimator sets the three Paint alphas and calls invalidate on every frame. Changes in
 * visibility and attaching to or detaching from the window start or cancel that animator.
 */
package ru.albenix.amru.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout.HORIZONTAL
import android.widget.LinearLayout.VERTICAL

import ru.albenix.amru.R
import ru.albenix.amru.utils.AndroidUtils
import ru.albenix.amru.utils.DecelerateAccelerateInterpolator

class TrafficLightProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Each bulb has its own Paint so the animator can set each one's alpha separately.
     */
    private val redPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val yellowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val greenPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Holds LinearLayout's VERTICAL or HORIZONTAL constant; onMeasure and onDraw branch on just
     * these two values.
     */
    private var orientation = VERTICAL

    /**
     * When true, an exact size scales the bulbs to fit instead of using the default dimension
     * resource.
     */
    private var isRelative: Boolean = false
    /**
     * These four values are derived together by recomputeBulbs and stay zero until the first
     * measure pass.
     */
    private var bulbSize: Float = 0.0f
    private var bulbRadius: Float = 0.0f
    private var bulbSpacing: Float = 0.0f
    private var minTrafficLineSize: Float = 0.0f

    private var progressAnim: ValueAnimator? = null

    /**
     * Colors are set before the animator can touch the alphas; the animation starts here only if
     * the view is created visible.
     */
    init {
        fillColor(redPaint, R.color.red)
        fillColor(yellowPaint, R.color.yellow)
        fillColor(greenPaint, R.color.green)
        init(attrs)
        if (visibility == View.VISIBLE) {
            startAnimation()
        }
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes the view keeps its defaults and is not relative.
        attrs ?: return
        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.TrafficLightProgressView, 0, 0)
        try {
            // Index 0 reads the first attribute of the TrafficLightProgressView styleable,
            // defaulting to false.
            setRelative(a.getBoolean(0, false))
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == VERTICAL) {
            onMeasureVertical(widthMeasureSpec, heightMeasureSpec)
        } else if (orientation == HORIZONTAL) {
            onMeasureHorizontal(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The first dimension lies across the line and the second along it; vertical maps them to
     * width and height, horizontal to height and width.
     */
    private fun onMeasureVertical(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        onMeasureDimension(
                firstDimenSpec = widthMeasureSpec,
                firstDimenPadding = paddingStart + paddingEnd,
                secondDimenSpec = heightMeasureSpec,
                secondDimenPadding = paddingTop + paddingBottom
        )
    }

    private fun onMeasureHorizontal(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        onMeasureDimension(
                firstDimenSpec = heightMeasureSpec,
                firstDimenPadding = paddingTop + paddingBottom,
                secondDimenSpec = widthMeasureSpec,
                secondDimenPadding = paddingStart + paddingEnd
        )
    }

    private fun onMeasureDimension(firstDimenSpec: Int, firstDimenPadding: Int,
                                   secondDimenSpec: Int, secondDimenPadding: Int) {
        // The line axis is sized first because the bulb size chosen there also sets the size
        // across.
        val secondDimenMax = MeasureSpec.getSize(secondDimenSpec)
        var secondDimen = secondDimenMax

        val secondDimenMode = MeasureSpec.getMode(secondDimenSpec)
        // Mode 0 is UNSPECIFIED; for it and AT_MOST the default bulb size is used and the line
        // wraps to padding plus its length.
        if (listOf(0, MeasureSpec.AT_MOST).contains(secondDimenMode)) {
            recomputeBulbs(defaultBulbSize())
            secondDimen = secondDimenPadding + minTrafficLineSize.toInt()
        } else if (isRelative) {
            // An exact size holds four bulb sizes, which is three bulbs plus two half-size gaps:
            // 400 px with no padding gives bulbSize 100, spacing 50 and a line of 400.
            recomputeBulbs(((secondDimenMax - secondDimenPadding) / 4).toFloat())
        } else {
            recomputeBulbs(defaultBulbSize())
        }

        val firstDimenMax = MeasureSpec.getSize(firstDimenSpec)
        var firstDimen = firstDimenMax

        val firstDimenMode = MeasureSpec.getMode(firstDimenSpec)
        // Across the line the view wraps to one bulb plus padding.
        if (listOf(0, MeasureSpec.AT_MOST).contains(firstDimenMode)) {
            firstDimen = firstDimenPadding + bulbSize.toInt()
        } else if (isRelative && firstDimenMax < bulbSize) {
            recomputeBulbs(firstDimenMax.toFloat())
        }

        // Horizontal swaps the pair back into width, height order.
        if (orientation == VERTICAL) {
            setMeasuredDimension(firstDimen, secondDimen)
        } else if (orientation == HORIZONTAL) {
            setMeasuredDimension(secondDimen, firstDimen)
        }
    }

    private fun defaultBulbSize() = resources.getDimension(R.dimen.bulb_size_default)

    /**
     * Returns early when the size is unchanged. Spacing equals the radius, and each term of the
     * line length is truncated on its own: bulbSize 25.5 gives 76 + 25 = 101.
     */
    private fun recomputeBulbs(newBulbSize: Float) {
        if (bulbSize == newBulbSize) return
        bulbSize = newBulbSize
        bulbRadius = bulbSize / 2
        bulbSpacing = bulbRadius
        minTrafficLineSize = ((3 * bulbSize).toInt() + (2 * bulbSpacing).toInt()).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (orientation == VERTICAL) {
            onDrawVertical(canvas)
        } else if (orientation == HORIZONTAL) {
            onDrawHorizontal(canvas)
        }
    }

    private fun onDrawVertical(canvas: Canvas) {
        // The first centre is half a line before the middle plus one radius, which centres all
        // three bulbs; each next centre is one bulb plus one gap further.
        val rx = (measuredWidth / 2).toFloat()
        var ry = measuredHeight / 2 - minTrafficLineSize / 2 + bulbRadius
        canvas.drawCircle(rx, ry, bulbRadius, redPaint)
        ry += bulbSize + bulbSpacing
        canvas.drawCircle(rx, ry, bulbRadius, yellowPaint)
        ry += bulbSize + bulbSpacing
        canvas.drawCircle(rx, ry, bulbRadius, greenPaint)
    }

    private fun onDrawHorizontal(canvas: Canvas) {
        // Same placement as vertical, but along the width.
        var rx = measuredWidth / 2 - minTrafficLineSize / 2 + bulbRadius
        val ry = (measuredHeight / 2).toFloat()
        canvas.drawCircle(rx, ry, bulbRadius, redPaint)
        rx += bulbSize + bulbSpacing
        canvas.drawCircle(rx, ry, bulbRadius, yellowPaint)
        rx += bulbSize + bulbSpacing
        canvas.drawCircle(rx, ry, bulbRadius, greenPaint)
    }

    private fun fillColor(paint: Paint, @ColorRes bulbColorRes: Int) {
        paint.color = AndroidUtils.color(context, bulbColorRes)
        paint.style = Paint.Style.FILL
    }

    /**
     * Both calls are needed because orientation changes the measured size and the bulb positions.
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        requestLayout()
        invalidate()
    }

    fun setRelative(isRelative: Boolean) {
        this.isRelative = isRelative
        invalidate()
        requestLayout()
    }

    /**
     * The old visibility is read before super so the animator starts or stops only on a real
     * change to or from VISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        val prevVisibility = this.visibility
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE && prevVisibility != View.VISIBLE) {
            startAnimation()
        } else if (visibility != View.VISIBLE && prevVisibility == View.VISIBLE) {
            stopAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching cancels the animator, so a visible view restarts it here; isStarted != true
        // also covers a null animator.
        if (visibility == View.VISIBLE && progressAnim?.isStarted != true) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun startAnimation() {
        // Cancels any running animator first so two never write the same paints.
        stopAnimation()
        // Runs from 0 to 6 over 1200 ms and repeats forever; each update sets every bulb's alpha
        // from the value and redraws.
        val animator = ValueAnimator.ofFloat(0.0f, 6.0f)
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            redPaint.alpha = alpha(redAlpha(value))
            yellowPaint.alpha = alpha(yellowAlpha(value))
            greenPaint.alpha = alpha(greenAlpha(value))
            invalidate()
        }
        animator.interpolator = DecelerateAccelerateInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 1200
        animator.start()
        progressAnim = animator
    }

    private fun stopAnimation() {
        progressAnim?.cancel()
    }

    private fun redAlpha(value: Float) = bulbAlpha(value, 0)
    private fun yellowAlpha(value: Float) = bulbAlpha(value, 1)
    private fun greenAlpha(value: Float) = bulbAlpha(value, 2)

    // Each bulb fades in, stays lit, then fades out, offset by its index within the cycle
    private fun bulbAlpha(value: Float, index: Int) = when {
        // Red fades in over 0..1, stays full over 1..3, fades out over 3..4 and is dark over 4..6;
        // yellow and green shift by 1 and 2. At 3.5 red is 0.5 and yellow and green are 1. Green
        // reaches 0 at 6, which matches the restart at 0.
        value in index * 1f..(index * 1f + 1f) -> value - index
        value in (index * 1f + 1f)..(index * 1f + 3f) -> 1f
        value in (index * 1f + 3f)..(index * 1f + 4f) -> index * 1f + 4f - value
        else -> 0f
    }

    /**
     * Maps a 0..1 factor to a Paint alpha of 0..255, truncated, so 0.5 gives 127.
     */
    private fun alpha(factor: Float) = (255 * factor).toInt()
}
