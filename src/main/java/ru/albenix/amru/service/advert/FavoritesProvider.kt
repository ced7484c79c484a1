/*
 * Manages favorite adverts through three parts: an id set guarded by its own lock, a local
 * repository and, for authorized users, the server list. Saves and removals update the id set at
 * once and persist on the IO executor. preload reports the local adverts first, then replaces them
 * with server data. Single and list lookups are unsupported.
 */
package ru.albenix.amru.service.advert

import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback

import ru.albenix.amru.db.repositories.FavoriteAdvertsRepository
import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.Adverts
import ru.albenix.amru.net.AddFavoriteResponse
import ru.albenix.amru.net.FavoritesResponse
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.service.AbstractProvider
import ru.albenix.amru.service.IAuthorizer
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

import java.util.concurrent.Executor

class FavoritesProvider(
    internal val authorizer: IAuthorizer,
    internal val serverApi: ServerApi,
    private val ioExecutor: Executor,
    internal val repository: FavoriteAdvertsRepository
) : AbstractProvider<Advert> {

    private val ids = hashSetOf<String>()

    override fun get(id: String) = throw UnsupportedOperationException("Cannot provide single advert")

    override fun contains(id: String) = synchronized(ids) { ids.contains(id) }

    override fun list() = throw UnsupportedOperationException("Cannot provide list of adverts. Use 'preload' method without args")

    override fun save(item: Advert): Boolean {
        synchronized(ids) {
            // With a limit of 50, once 50 ids are held the 51st save returns false and nothing is
            // stored.
            if (ids.size >= Registry.registry().userSettings.limitFavoriteAds) return false
            else ids.add(item.id)
        }
        if (authorizer.isAuthorized()) {
            // When the add succeeds, the server favorite id is set on the advert and the advert is
            // saved again.
            serverApi.addFavorites(listOf(item.id), ExtendedRequestCallback.callback(Action<AddFavoriteResponse> {
                item.favoriteId = it.getFavoriteId(item.id)
                repository.saveAll(listOf(item))
            })).execute()
        }
        ioExecutor.execute { repository.saveAll(listOf(item)) }
        return true
    }

    override fun remove(item: Advert) {
        synchronized(ids) { ids.remove(item.id) }
        ioExecutor.execute {
            if (authorizer.isAuthorized()) {
                // The stored copy supplies the favoriteId that the server delete needs. The local
                // delete runs either way.
                val advert = repository.get(item.id)
                if (advert != null)
                    serverApi.deleteFavorite(Registry.registry().userSettings.userId, listOf(advert.favoriteId),
                        ExtendedRequestCallback.callback(Action<Boolean> { }))
            }
            repository.delete(item.id)
        }
    }

    override fun preload(callback: RequestCallback<List<Advert>>?, vararg ids: String) {
        ioExecutor.execute {
            val all = repository.all
            // onSuccess may fire twice, first with the local list and then with the server result.
            callback?.onSuccess(all)
            val newIds = setIds(all)
            val failureAction = Action<ClearNetworkException> { callback?.onFailure(it) }
            if (authorizer.isAuthorized()) {
                serverApi.getUserFavorites(Registry.registry().userSettings.userId, ExtendedRequestCallback.callback(Action<FavoritesResponse> {
                    callback?.onSuccess(it.adverts ?: ArrayList())
                    // An empty server list clears the repository. Otherwise its ids join the set
                    // and replace the stored adverts.
                    if (it.adverts.isNullOrEmpty()) {
                        repository.deleteAll()
                    } else {
                        setIds(it.adverts!!)
                        repository.deleteAllWithoutNotify()
                        repository.saveAll(it.adverts)
                    }
                }, failureAction))
            } else if (newIds.isNotEmpty()) {
                // For unauthorized users with stored favorites, those adverts are refetched by id
                // and replace the local copies.
                serverApi.getAdvertsByIds(newIds, ExtendedRequestCallback.callback(Action<Adverts> {
                    callback?.onSuccess(it.adverts)
                    repository.deleteAllWithoutNotify()
                    repository.saveAll(it.adverts)
                }, failureAction))
            }
        }
    }

    override fun clearCaches() {
        synchronized(ids) { ids.clear() }
        ioExecutor.execute { repository.deleteAllWithoutNotify() }
    }

    /**
     * Adds all given ids under the lock and returns them in list order. The set only grows here.
     */
    internal fun setIds(adverts: List<Advert>): List<String> {
        return synchronized(ids) {
            val newIds = adverts.map { it.id }
            ids.addAll(newIds)
            newIds
        }
    }
}
