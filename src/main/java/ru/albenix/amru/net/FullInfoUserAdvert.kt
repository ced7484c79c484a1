/*
 * Bundles a user's advert with its id, comment, services and anonymous-purchase flag as one
 * serializable object.
 */
package ru.albenix.amru.net

import java.io.Serializable
import ru.albenix.amru.model.Service

data class FullInfoUserAdvert(val advert: UserAdvert, val userAdvertId: String,
                              val comment: String, val services: ArrayList<Service>,
                              val allowBuyAnonymous: Boolean) : Serializable
