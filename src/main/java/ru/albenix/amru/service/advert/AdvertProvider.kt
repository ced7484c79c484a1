/*
 * Serves adverts from an LRU cache keyed by advert id and fetches a missing advert from the
 * server.
 */
package ru.albenix.amru.service.advert

import android.util.LruCache

import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.AdvertDetail
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class AdvertProvider(private val serverApi: ServerApi, cacheSize: Int) {

    val cache: LruCache<String, Advert> = LruCache(cacheSize)

    fun get(id: String, listener: Action<Advert>) {
        // On a hit the listener runs synchronously. On a miss it runs from the server callback,
        // after the detail is cached.
        if (cache[id] == null) {
            serverApi.getAdvertById(id, ExtendedRequestCallback.callback(Action<AdvertDetail> {
                put(it)
                listener.apply(it)
            }))
        } else {
            listener.apply(cache[id])
        }
    }

    /**
     * Returns the advert that was cached under the same id before, or null.
     */
    fun put(advert: Advert): Advert? {
        return cache.put(advert.id, advert)
    }
}
