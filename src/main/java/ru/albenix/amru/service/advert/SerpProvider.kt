/*
 * Caches advert lists per query in an LRU cache and hands every received advert to AdvertProvider.
 * get serves a cached list or else asks the server's cached endpoint. load always asks the server,
 * forwards any show statistics, and stores the result. Pages after the first are merged into the
 * list already cached for that query, so listeners receive the accumulated list.
 */
package ru.albenix.amru.service.advert

import android.support.v4.util.LruCache
import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback
import ru.albenix.amru.model.AdvertList
import ru.albenix.amru.model.Query
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.service.IStatisticSender
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class SerpProvider(
    private val advertProvider: AdvertProvider,
    private val serverApi: ServerApi,
    private val statisticSender: IStatisticSender,
    cacheSize: Int
) {

    /**
     * With LruCache's default sizing each entry counts as one, so cacheSize is the number of
     * queries kept.
     */
    private val cache = LruCache<Query, AdvertList>(cacheSize)

    fun get(query: Query, listener: Action<AdvertList>) {
        if (cache.get(query) == null) {
            serverApi.getAdvertListByQueryFromCache(query, ExtendedRequestCallback.callback(object : Action<AdvertList> {
                override fun apply(it: AdvertList) {
                    listener.apply(put(query, it))
                }
            }))
        } else {
            listener.apply(cache.get(query))
        }
    }

    fun load(query: Query, callback: RequestCallback<AdvertList>) {
        // Members not overridden here are delegated to the caller's callback.
        serverApi.getAdvertListByQuery(query, object : RequestCallback<AdvertList> by callback {
            override fun onSuccess(response: AdvertList) {
                response.infoStatsShowAdverts?.also { statisticSender.send(it) }
                put(query, response)
                callback.onSuccess(response)
            }

            override fun onFailure(exception: ClearNetworkException) {
                callback.onFailure(exception)
            }
        })
    }

    private fun put(query: Query, advertList: AdvertList): AdvertList {
        put(advertProvider, advertList)

        // A page-0 result replaces whatever was cached for the query. A later page is combined
        // onto the cached list, or stored alone if that was evicted. Either way, the returned
        // value is the list the listener receives.
        return if (advertList.currentPage == 0L) {
            cache.put(query, advertList)
            advertList
        } else {
            val newList = cache[query]?.plus(advertList) ?: advertList
            cache.put(query, newList)
            newList
        }
    }

    private fun put(advertProvider: AdvertProvider, advertList: AdvertList) {
        // Only the adverts of the page just received are passed on, not the merged list.
        advertList.adverts.forEach { advertProvider.put(it) }
    }
}
