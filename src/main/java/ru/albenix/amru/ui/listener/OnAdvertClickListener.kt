/*
 * Callback for a tapped advert, given together with its position.
 */
package ru.albenix.amru.ui.listener

import ru.albenix.amru.model.Advert

interface OnAdvertClickListener {
    fun onAdvertClick(advert: Advert, position: Int)
}
