/*
 * One page of favorite adverts plus the total count; the list may be null.
 */
package ru.albenix.amru.net

import ru.albenix.amru.model.Advert

data class FavoritesResponse (val page: Int, val favoritesCount: Int, val adverts: ArrayList<Advert>?)
