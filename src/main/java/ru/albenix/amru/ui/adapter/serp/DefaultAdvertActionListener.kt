/*
 * Handles taps on search-result adverts. A tap on the advert builds a detail fragment with that
 * advert and pushes it through Navigation. A tap on the favourite widget first checks provider
 * membership by id. If the advert is already a favourite, it is removed and the widget unmarked.
 * Otherwise it is saved and the widget marked. A failed save is treated as a full favourites list,
 * and a dialog is shown that can jump to the favourites screen.
 */
package ru.albenix.amru.ui.adapter.serp

import android.content.Context
import android.support.v7.app.AlertDialog
import ru.albenix.amru.R
import ru.albenix.amru.model.Advert
import ru.albenix.amru.service.AbstractProvider
import ru.albenix.amru.ui.Navigation
import ru.albenix.amru.ui.activities.MainActivity
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_
import ru.albenix.amru.ui.listener.FavoriteWidget
import ru.albenix.amru.ui.listener.OnAdvertActionListener
import ru.albenix.amru.utils.analytics.Analytics

/**
 *
 *         This is a default OnAdvertActionListener. In response onAdvertClick open Advert detail, onActionViewClick manage favourites items.
 *
 */
open class DefaultAdvertActionListener constructor (
        private val navigation: Navigation,
        private val context: Context,
        private val favoritesProvider: AbstractProvider<Advert>,
        private val analytics: Analytics) : OnAdvertActionListener {

    override fun onAdvertClick (advert: Advert, position: Int) {
        val fragmentInstance = AdvertDetailFragment_.builder()
                .carBundle(advert)
                .build()

        navigation.addFragment(fragmentInstance)
    }

    override fun onActionViewClick (favoriteWidget: FavoriteWidget,  advert: Advert) {
        val contain = favoritesProvider.contains(advert.id)

        if (contain)
            deleteFavorite(advert, favoriteWidget)
        else
            addFavorite(advert, favoriteWidget)
    }

    private fun addFavorite (advert: Advert, favoriteWidget: FavoriteWidget) {
        // The add event is counted before saving, so it is logged even when the save fails on the
        // limit.
        analytics.favorites.add()
        val saveSuccess = favoritesProvider.save(advert)

        if (saveSuccess)
            favoriteWidget.markFavorite()
        else
            onLimitReached()
    }

    private fun deleteFavorite (advert: Advert, favoriteWidget: FavoriteWidget) {
        favoritesProvider.remove(advert)
        favoriteWidget.unFavorite()
    }

    private fun onLimitReached () {
        AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle(R.string.dialog_favorites_limit_title)
                .setMessage(R.string.dialog_favorites_limit_message)
                .setPositiveButton(R.string.dialog_favorites_limit_ok, null)
                .setNegativeButton(R.string.dialog_go_to_favorites) { dialog, i ->
                    if (context is MainActivity) {
                        // Only a MainActivity context can open the favourites screen; from any
                        // other context this button just closes the dialog.
                        context.openFavoriteScreen()
                    }
                }
                .show()
    }

}
