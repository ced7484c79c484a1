/*
 * Shows one price stat item's car details in a popup at a given position and reports taps through
 * callback. show stores the item, displays the window, then binds PopupData, which formats the
 * name, mileage and price for the layout. callback must be assigned before the user taps.
 */
package ru.albenix.amru.ui.widgets.graphics.pricestat

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import ru.albenix.amru.R
import ru.albenix.amru.databinding.ViewPriceStatPopupBinding
import ru.albenix.amru.model.PriceStatItem
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.Convert

class PriceStatPopup(rootView: View, width: Int, height: Int)
    : PopupWindow(rootView, width, height) {
    /**
     * Every getter reads priceItem, so it must be set before the binding reads this object.
     */
    class PopupData {
        lateinit var priceItem: PriceStatItem

        fun getCarName() = "${priceItem.brand} ${priceItem.model}"
        fun getCarGeneration() = priceItem.generation
        fun getCarImage() = priceItem.photo?.l
        fun getCarAdditionInfo(): CharSequence {
            val mileage = R.string.mileage_unit.let { Registry.registry().context.getString(it, priceItem.mileage.toString()) }
            // Joins the year and the formatted mileage with " | ".
            return StringBuilder().append(priceItem.year).append(" | ").append(mileage).toString()
        }
        fun getCarPrice(): CharSequence {
            val price = priceItem.price
            return Convert.stringWithRoubleTypeface(Registry.registry().context, price.toString())
        }
    }

    private var priceStatItem: PriceStatItem? = null
    lateinit var callback: (String, String) -> Unit
    private val binder: ViewPriceStatPopupBinding = ViewPriceStatPopupBinding.bind(rootView)
    private val popupData = PopupData()
    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable())
        rootView.setOnClickListener {
            // Throws if tapped before show sets priceStatItem. Otherwise it passes advertId and
            // "brand model".
            callback.invoke(priceStatItem?.advertId ?: throw NullPointerException(),"${priceStatItem?.brand} ${priceStatItem?.model}")
        }
        animationStyle = R.style.PopupWindow
    }

    fun show(priceStatItem: PriceStatItem, parentView: View, x: Int, y: Int) {
        this.priceStatItem = priceStatItem

        showAtLocation(parentView, Gravity.START or Gravity.TOP, x, y)

        // Data is bound after showAtLocation, and executePendingBindings applies it at once rather
        // than on a later frame.
        popupData.priceItem = priceStatItem
        binder.data = popupData
        binder.executePendingBindings()
    }
}
