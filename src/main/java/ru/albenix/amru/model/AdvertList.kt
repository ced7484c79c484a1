/*
 * Holds a page of adverts with counts and optional statistics; plus joins two pages, keeping this
 * page's counts, page numbers and title and concatenating their adverts and stats.
 */
package ru.albenix.amru.model

open class AdvertList(
    val advertCount: Long,
    val adverts: List<Advert>,
    val currentPage: Long,
    val pageCount: Long,
    val subscriptionTitle: String?,
    val stats: List<Statistic>?
) {

    operator fun plus(other: AdvertList) = AdvertList(
        advertCount,
        adverts + other.adverts,
        currentPage,
        pageCount,
        subscriptionTitle,
        stats + other.stats
    )

    val infoStatsShowDealerAdverts: Statistic?
        get() = stats?.find { "show" == it.eventType && "impr_dealer" == it.eventTarget }

    val infoStatsShowAdverts: Statistic?
        get() = stats?.find { "show" == it.eventType && "impr_search" == it.eventTarget }

    /**
     * When one side is null the other list is returned as is; if both are null the result stays
     * null.
     */
    private operator fun List<Statistic>?.plus(other: List<Statistic>?) = when {
        this == null -> other
        other == null -> this
        else -> mutableListOf<Statistic>().also {
            it.addAll(this)
            it.addAll(other)
        }
    }
}
