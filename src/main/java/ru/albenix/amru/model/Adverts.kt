/*
 * Wraps advert details for iteration in list order and lookup by id via a lazily built map.
 */
package ru.albenix.amru.model

import java.util.HashMap

data class Adverts(val adverts: List<AdvertDetail>) : Iterable<AdvertDetail> {
    override fun iterator(): Iterator<AdvertDetail> = adverts.listIterator()

    val advertMap: Map<String, AdvertDetail> by lazy { initMap() }

    /**
     * With duplicate ids, the later advert wins.
     */
    private fun initMap() = HashMap<String, AdvertDetail>().apply {
        adverts.forEach {
            put(it.id, it)
        }
    }

    fun getAdvert(id: String): AdvertDetail? = advertMap[id]
}
