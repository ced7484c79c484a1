/*
 * Names the price levels that statistics items fall into, read from their JSON names by Gson, each
 * with its colour, tab title, price background and circle radius resources.
 */
package ru.albenix.amru.model

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntegerRes
import android.support.annotation.StringRes

import com.google.gson.annotations.SerializedName

import ru.albenix.amru.R

enum class StatCategory(@ColorRes val colorId: Int,
                        @StringRes val tabTitleId: Int,
                        @DrawableRes val priceBgId: Int,
                        @IntegerRes val circleHoleRadius: Int = R.integer.price_stat_circle_hole_radius,
                        @IntegerRes val circleRadius: Int = R.integer.graph_circle_radius) {
  /**
   * CURRENT passes 0 for its tab title and background, and it is the only level with its own
   * circle radius resources instead of the defaults.
   */
  @SerializedName("current")
  CURRENT(R.color.t_primary, 0, 0, R.integer.price_stat_current_circle_hole_radius, R.integer.price_stat_current_circle_radius),
  @SerializedName("low")
  LOW(R.color.green, R.string.toolbar_tab_low, R.drawable.price_bg_low_value),
  @SerializedName("good")
  MIDDLE(R.color.yellow, R.string.toolbar_tab_medium, R.drawable.price_bg_medium_value),
  @SerializedName("high")
  UP(R.color.red, R.string.toolbar_tab_high, R.drawable.price_bg_high_value),
}
