/*
 * Draws a chart highlight marker as a blue filled circle over a white circle one unit wider, sized
 * by the category of the highlighted item. refreshContent must store the category before draw
 * reads it.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import ru.albenix.amru.R
import ru.albenix.amru.model.PriceStatItem
import ru.albenix.amru.model.StatCategory
import ru.albenix.amru.utils.AndroidUtils

class PriceStatMarkerView(val c: Context) : BaseMarkerView(c) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint()
    private var category: StatCategory? = null
    private var entry: PriceStatItem? = null

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ContextCompat.getColor(context, R.color.blue)

        strokePaint.color = ContextCompat.getColor(context, R.color.white)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // The entry's data must be a PriceStatItem, so a null entry or other data throws on the
        // cast.
        category = (e?.data as PriceStatItem).category
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)

        val res = resources
        // The category must already be set by refreshContent or !! throws. The radius comes from
        // an integer resource and is converted through AndroidUtils.dp.
        val r = AndroidUtils.dp(res.getInteger(category?.circleHoleRadius!!))
        // Drawing the larger white circle first and the fill on top leaves a white rim one unit
        // wide.
        canvas.drawCircle(posX, posY, r+1f, strokePaint)
        canvas.drawCircle(posX, posY, r, fillPaint)
    }
}
