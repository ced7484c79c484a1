/*
 * Wraps a detailed advert with its statistics and picks impression and phone-click entries by
 * event type and target.
 */
package ru.albenix.amru.model

class AdvertDetailResponse(
	val advert: AdvertDetail,
	val stats: ArrayList<Statistic>?
) {
	val infoStatsShowAdvert: Statistic?
		get() = getStatistic("show", "impr_advert")

	val infoStatsClickPhone: Statistic?
		get() = getStatistic("click", "clck_phone")

	private fun getStatistic(eventType: String, eventTarget: String): Statistic? {
		// Returns the first match, or null when stats is null or nothing matches.
		return stats?.firstOrNull {
			it.eventType == eventType
					&& it.eventTarget == eventTarget
		}
	}
}
