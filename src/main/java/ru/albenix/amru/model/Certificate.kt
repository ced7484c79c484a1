/*
 * Describes a certificate and turns a list of certificates into dictionary items for selection,
 * with an extra "all certified" entry.
 */
package ru.albenix.amru.model

import java.io.Serializable

import ru.albenix.amru.R
import ru.albenix.amru.service.StringProvider

data class Certificate(
        val certificateId: Long,
        val title: String,
        val shortDescription: String,
        val fullDescription: String,
        val logo: String?,
        val icon: String?,
        val link: String?
) : Serializable {

    companion object {

        const val ALL_CERTIFIED_ID = "_all"

        @JvmStatic
        fun mapToDictionaryItems(certificates: List<Certificate>, stringProvider: StringProvider) =
                certificates.map { (certificateId, title) -> Item(certificateId.toString(), title) }.toCollection(ArrayList()).apply {
                    Certificate.ALL_CERTIFIED_ID.let {
                        // The "all certified" entry goes in at index 0, so it comes first, and
                        // even an empty list yields one item.
                        add(0, Item(it, stringProvider.getString(R.string.all_certified)))
                    }
                }


    }

}
