package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.content.Context
import com.github.mikephil.charting.components.MarkerView

/**
 * A chart marker without a layout: subclasses draw it themselves at the selected point.
 */
open class BaseMarkerView(context: Context) : MarkerView(context, 0)
