/*
 * Holds one WidgetModel per advert-detail widget: price statistics, car costs, price drop,
 * liquidity, review qualities, expert opinions and similar adverts. Each holder is created once
 * with two null arguments and stays the same object for the container's lifetime, because every
 * property is a val.
 */
package ru.albenix.amru.ui.fragments.advertdetail

import java.util.ArrayList

import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.CarCosts
import ru.albenix.amru.model.ExpertOpinions
import ru.albenix.amru.model.Liquidity
import ru.albenix.amru.model.PriceDrop
import ru.albenix.amru.model.PriceStat
import ru.albenix.amru.model.ReviewQuality

class WidgetModels {
	val priceStat: WidgetModel<PriceStat> = WidgetModel(null, null)
	val carCosts: WidgetModel<CarCosts> = WidgetModel(null, null)
	val priceDrop: WidgetModel<PriceDrop> = WidgetModel(null, null)
	val liquidity: WidgetModel<Liquidity> = WidgetModel(null, null)
	val reviews: WidgetModel<ArrayList<ReviewQuality>> = WidgetModel(null, null)
	val expertOpinions: WidgetModel<ExpertOpinions> = WidgetModel(null, null)
	val similar: WidgetModel<ArrayList<Advert>> = WidgetModel(null, null)
}
