/*
 * Extends the chart library's Y-axis renderer so that after the standard labels it draws a
 * horizontal tick, serifSize wide, ending at the content's left edge at each label's height.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.graphics.Canvas

import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer

class SerifYAxisRenderer(chart: ScatterChart, axisDependency: YAxis.AxisDependency, private val serifSize: Float)
	: YAxisRenderer(chart.viewPortHandler, chart.getAxis(axisDependency), chart.getTransformer(axisDependency)) {

	override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
		super.drawYLabels(c, fixedPosition, positions, offset)
		val serifStartX = mViewPortHandler.contentLeft() - serifSize

		for (i in 0..mYAxis.mEntryCount - 1) {

			// draw a serif next to each label
			if (!mYAxis.isDrawTopYLabelEntryEnabled && i >= mYAxis.mEntryCount - 1)
				break
			// positions holds x,y pairs, so entry i's y is at index i*2+1; for i = 2 that is index
			// 5.
			val serifY = positions[i * 2 + 1]
			c.drawLine(serifStartX, serifY, mViewPortHandler.contentLeft(), serifY, mAxisLinePaint)
		}
	}

}
