/*
 * Gathers every analytics event group behind one entry point: each read-only property returns the
 * interface for one screen or feature, such as search results, filters, chat, reviews or the ad
 * form. Callers pick a group and then call its event method. Each group's own annotations and
 * label converters decide how that call is named and labelled.
 */
package ru.albenix.amru.utils.analytics

interface Analytics {
    val searchResult: AnalyticsSearchResult

    val sort: AnalyticsSort

    val filter: AnalyticsFilter

    val cover: AnalyticsCover

    val rate: AnalyticsRate

    val sharing: AnalyticsSharing

    val paidPublication: AnalyticsPaidPublication

    val favorites: AnalyticsFavorites

    val comparison: AnalyticsComparison

    val accounts: AnalyticsAccounts

    val advice: AnalyticsAdvice

    val dropValue: AnalyticsDropValue

    val liquidity: AnalyticsLiquidity

    val liquidityAdd: AnalyticsLiquidityAdd

    val ownCost: AnalyticsOwnCost

    val carPriceAdd: AnalyticsCarpriceAdd

    val statPrice: AnalyticsStatPrice

    val messages: AnalyticsMessages

    val vas: AnalyticsVas

    val historyCalls: AnalyticsHistoryCalls

    val review: AnalyticsReview

    val subscription: AnalyticsSubscription

    val sale: AnalyticsSale

    val notes: AnalyticsNotes

    val addingForm: AnalyticsAddingForm

    val experts: AnalyticsExperts

    val similar: AnalyticsSimilar

    val satelem: AnalyticsSatelem
}
