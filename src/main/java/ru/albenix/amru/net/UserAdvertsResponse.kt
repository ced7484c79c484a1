/*
 * Flattens a list of full user-advert records into their nested adverts. getAdverts changes each
 * nested advert in place and returns the adverts in list order.
 */
package ru.albenix.amru.net

import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.StatusInfo

class UserAdvertsResponse : ArrayList<FullInfoUserAdvert>() {
    fun getAdverts(): ArrayList<Advert> {
        val list = arrayListOf<Advert>()
        forEach {
            with(it) {
                advert.userAdvertId = userAdvertId
                advert.services = services
                advert.isAllowBuyAnonymous = allowBuyAnonymous
            }
            // Runs after the field copies, so each returned advert carries only status entries and
            // no raw faults.
            faultsToStatusInfo(it.advert)
            list.add(it.advert)
        }
        return list
    }

    private fun faultsToStatusInfo(advert: UserAdvert) {
        // Each pair from a fault's comment becomes one StatusInfo. Null faults leave
        // statusInfoList null.
        advert.statusInfoList = advert.faults?.flatMap {
            it.comment.toList()
        }?.mapTo(ArrayList()) {
            StatusInfo(it.first, it.second)
        }
        advert.faults = null
    }
}
