package ru.albenix.amru.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.support.v4.view.ViewCompat
import android.support.v7.graphics.drawable.DrawableWrapper
import android.support.v7.widget.AppCompatRatingBar
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RatingBar

import ru.albenix.amru.AmruApplication
import ru.albenix.amru.R
import ru.albenix.amru.utils.getDrawableCompat
import ru.albenix.amru.utils.getField

/**
 * Star rating bar whose layers are rebuilt as horizontally tiled star images, so each star is one
 * tile and the bar's width comes from the tile width times numStars.
 */
class OrthodoxRatingBar : AppCompatRatingBar {

    constructor(context: Context) : super(context) {
        // The layer order and ids matter: the ids are what the progress bar uses to find the
        // background, secondary progress and progress layers, and tileify clips only the two
        // progress layers.
        val drawable = LayerDrawable(arrayOf<Drawable?>(context.getDrawableCompat(R.drawable.ic_star),
                context.getDrawableCompat(R.drawable.ic_star), context.getDrawableCompat(R.drawable.ic_star_filled)))
        drawable.setId(0, android.R.id.background)
        drawable.setId(1, android.R.id.secondaryProgress)
        drawable.setId(2, android.R.id.progress)
        setProgressDrawable(drawable)
        prepareWorkWithDrawables()
        fixTouchProgressOffset()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val drawable = LayerDrawable(arrayOf<Drawable?>(context.getDrawableCompat(R.drawable.ic_star),
                context.getDrawableCompat(R.drawable.ic_star), context.getDrawableCompat(R.drawable.ic_star_filled)))
        drawable.setId(0, android.R.id.background)
        drawable.setId(1, android.R.id.secondaryProgress)
        drawable.setId(2, android.R.id.progress)
        setProgressDrawable(drawable)
        prepareWorkWithDrawables()
        fixTouchProgressOffset()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val drawable = LayerDrawable(arrayOf<Drawable?>(context.getDrawableCompat(R.drawable.ic_star),
                context.getDrawableCompat(R.drawable.ic_star), context.getDrawableCompat(R.drawable.ic_star_filled)))
        drawable.setId(0, android.R.id.background)
        drawable.setId(1, android.R.id.secondaryProgress)
        drawable.setId(2, android.R.id.progress)
        setProgressDrawable(drawable)
        prepareWorkWithDrawables()
        fixTouchProgressOffset()
    }

    /**
     * Every rating change reaches the listener 500 ms late, with the values as they were when it
     * happened.
     */
    override fun setOnRatingBarChangeListener(listener: RatingBar.OnRatingBarChangeListener) {
        super.setOnRatingBarChangeListener(DelayedListener(listener))
    }

    private class DelayedListener(private val origin: OnRatingBarChangeListener) : OnRatingBarChangeListener {
        override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
            // Each change posts its own callback and none is cancelled, so a quick drag delivers
            // every step, in order, after the delay.
            AmruApplication.uiHandler().postDelayed({ origin.onRatingChanged(ratingBar, rating, fromUser) }, 500L)
        }
    }

    private fun prepareWorkWithDrawables() {
        val current = progressDrawable
        // The cast holds because tileify always returns a new LayerDrawable when given one.
        val newDrawable = tileify(current, false) as LayerDrawable
        progressDrawable = newDrawable
    }

    private var mSampleTile: Bitmap? = null
    /**
     * Turns bitmaps into rounded shapes filled by a BitmapShader. Progress layers are wrapped in a
     * ClipDrawable so the level cuts the row of stars from the left. Any other drawable, such as a
     * vector, is rasterized first and then handled as a bitmap.
     */
    private fun tileify(drawable: Drawable, clip: Boolean): Drawable {
        if (drawable is DrawableWrapper) {
            var inner = drawable.wrappedDrawable
            if (inner != null) {
                inner = tileify(inner, clip)
                drawable.wrappedDrawable = inner
            }
        } else if (drawable is LayerDrawable) {
            val outDrawables = arrayOfNulls<Drawable>(drawable.numberOfLayers)
            var i = 0
            val n = drawable.numberOfLayers
            while (i < n) {
                val id = drawable.getId(i)
                outDrawables[i] = tileify(drawable.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress)
                i++
            }
            val newBg = LayerDrawable(outDrawables)
            i = 0
            val n1 = newBg.numberOfLayers
            while (i < n1) {
                // Ids are copied across so the new layers can still be found by id.
                newBg.setId(i, drawable.getId(i))
                i++
            }
            return newBg
        } else if (drawable is BitmapDrawable) {
            val tileBitmap = drawable.bitmap
            // Only the first bitmap met is kept; its width sizes the view in onMeasure.
            if (mSampleTile == null) mSampleTile = tileBitmap
            val shapeDrawable = ShapeDrawable(drawableShape)
            // REPEAT across and CLAMP down: one star per tile width in a single row.
            val bitmapShader = BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            shapeDrawable.paint.shader = bitmapShader
            shapeDrawable.paint.colorFilter = drawable.paint.colorFilter
            return if (clip) ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) else shapeDrawable
        } else {
            // Needs a positive intrinsic width and height, since Bitmap.createBitmap rejects zero
            // or negative sizes.
            val bitmapDrawable = getBitmapDrawableFromVectorDrawable(drawable)
            return tileify(bitmapDrawable, clip)
        }
        return drawable
    }

    private val drawableShape: Shape
        get() {
            // Four corners, each given as an x and y radius of 5 px.
            val roundedCorners = floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
            return RoundRectShape(roundedCorners, null, null)
        }

    private fun getBitmapDrawableFromVectorDrawable(drawable: Drawable): BitmapDrawable {
        val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mSampleTile != null) {
            // For example, a 48 px tile and 5 stars ask for 240 px, and resolveSizeAndState limits
            // that to the parent's spec. The height set by super is kept.
            val width = mSampleTile!!.width * numStars
            setMeasuredDimension(ViewCompat.resolveSizeAndState(width, widthMeasureSpec, 0), measuredHeight)
        }
    }

    private fun fixTouchProgressOffset() {
        try {
            // Sets a private field through reflection. If the field is not found, nothing happens,
            // and any exception is only printed, so the bar still builds.
            val offsetField = getField(this, "mTouchProgressOffset")
            offsetField?.forceSet(0.5f)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
