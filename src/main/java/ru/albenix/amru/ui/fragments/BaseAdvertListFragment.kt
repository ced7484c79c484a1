/*
 * Base for advert lists loaded page by page. It keeps a loading flag, page counter and total
 * advert count. When a page arrives, showNewPortionData ends loading and lets setData count the
 * page and store the total. It then asks the notes provider to preload notes for that page's
 * advert ids and calls onNotesUpdated once they arrive.
 */
package ru.albenix.amru.ui.fragments

import android.view.View

import clearnet.interfaces.RequestCallback

import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.ViewById

import ru.albenix.amru.model.AdvertList
import ru.albenix.amru.model.Note
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.AbstractProvider
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.widgets.TrafficLightProgressView
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

@EFragment
abstract class BaseAdvertListFragment : NavigationFragment() {

    @ViewById
    @JvmField
    protected var tlpvProgress: TrafficLightProgressView? = null

    protected var isLoading: Boolean by instanceState(false)

    protected var currentPage: Long by instanceState(0L)

    protected var advertCount: Long by instanceState(0L)

    protected val notesProvider: AbstractProvider<Note> = Registry.registry().notesProvider

    protected open fun finishLoading() {
        isLoading = false
        tlpvProgress?.visibility = View.GONE
    }

    protected open fun showNewPortionData(response: AdvertList) {
        finishLoading()
        setData(response)

        val callback = callbackHolder.wrap(
            ExtendedRequestCallback.callback(Action<List<Note>> { _ -> onNotesUpdated() }),
            RequestCallback::class.java
        )
        notesProvider.preload(callback, *response.adverts.map { it.id }.toTypedArray())
    }

    protected open fun setData(response: AdvertList) {
        // Each page received raises the counter that hasMorePage multiplies by the page size.
        currentPage++
        advertCount = response.advertCount
    }

    /**
     * Assumes twelve adverts per page. For example, a total of 30 after 2 pages gives 30 − 25 = 5
     * > 0, so more pages remain; a total of 25 gives 0, so there are none.
     */
    protected fun hasMorePage(): Boolean = (advertCount - ((12 * currentPage) + 1)).let { residue ->
        residue > 0
    }

    /**
     * Hook for subclasses, run after the preloaded notes arrive.
     */
    protected open fun onNotesUpdated() {
        // no-op
    }
}
