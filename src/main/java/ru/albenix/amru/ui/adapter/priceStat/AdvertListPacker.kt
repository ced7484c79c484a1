/*
 * Serves pages of a price statistic's adverts. It slices one page from the category's advert ids,
 * asks the server only for ids missing from advertMap, then reports each cached advert with its
 * price category. The cache lasts across calls, so repeated pages skip the network.
 */
package ru.albenix.amru.ui.adapter.priceStat

import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback
import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.PriceStat
import ru.albenix.amru.model.StatCategory
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class AdvertListPacker(private val priceStat: PriceStat, private val serverApi: ServerApi) {

    val advertMap = HashMap<String, Advert>()

    fun retrieveAdverts(offset: Int, count: Int, category: StatCategory?, callback: RequestCallback<List<PriceStatAdvertItem>>) {
        val ids = priceStat.getPrices(category).map { it.advertId }
        // subList throws when offset + count passes the number of ids, so callers must keep each
        // page inside the list.
        val resultIds = ids.subList(offset, offset + count)
        val notRetrievedIds = resultIds.filter { !advertMap.containsKey(it) }
        if (notRetrievedIds.isEmpty()) {
            onSuccess(callback, resultIds)
        } else {
            serverApi.getAdvertsByIds(notRetrievedIds, ExtendedRequestCallback.callback(
                    Action { it.forEach { advertMap[it.id] = it }; onSuccess(callback, resultIds) },
                    // A conversion error still delivers whatever adverts are already cached
                    Action { if(it.kind == ClearNetworkException.KIND.CONVERSION) onSuccess(callback, resultIds) else callback.onFailure(it) }

            ))
        }
    }

    private fun onSuccess(callback: RequestCallback<List<PriceStatAdvertItem>>, ids: List<String>) {
        // Ids the server did not return are filtered out, so a page may hold fewer than count
        // items.
        callback.onSuccess(
                ids.filter(advertMap::containsKey)
                        .map {PriceStatAdvertItem(advertMap[it]!!, priceStat.getPrice(it)!!.category)})
    }

}
