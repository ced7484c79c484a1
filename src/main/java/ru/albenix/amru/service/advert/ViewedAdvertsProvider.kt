/*
 * Records which adverts were viewed as a synchronized set of ids backed by a repository. Writes go
 * to the set immediately and to the repository on the I/O executor. contains is the only supported
 * query: get and list throw.
 */
package ru.albenix.amru.service.advert

import clearnet.interfaces.RequestCallback
import java.util.Collections
import java.util.concurrent.Executor
import ru.albenix.amru.db.repositories.ViewedAdvertRepository
import ru.albenix.amru.model.Advert
import ru.albenix.amru.service.AbstractProvider

class ViewedAdvertsProvider(
    private val repository: ViewedAdvertRepository,
    private val ioExecutor: Executor
): AbstractProvider<Advert> {

    private val set = Collections.synchronizedSet(HashSet<String>())

    override fun contains(id: String): Boolean {
        return set.contains(id)
    }

    override fun get(id: String): Advert? {
        throw UnsupportedOperationException("Use 'contains()'")
    }

    override fun list(): List<Advert> {
        throw UnsupportedOperationException()
    }

    override fun save(item: Advert): Boolean {
        set.add(item.id)
        ioExecutor.execute { repository.save(item) }
        return true
    }

    override fun remove(item: Advert) {
        UnsupportedOperationException()
    }

    override fun preload(callback: RequestCallback<List<Advert>>?, vararg ids: String) {
        ioExecutor.execute {
            repository.deleteExpired()
            // preload prunes expired records first, then adds the remaining ids without clearing
            // the set. Ids saved earlier therefore stay, and the callback always receives an empty
            // list.
            set.addAll(repository.getAll().map { it.advertId() })
            callback?.onSuccess(listOf())
        }
    }

    override fun clearCaches() {
        // The set empties immediately, while repository deletion runs later on the executor.
        set.clear()
        ioExecutor.execute {
            repository.deleteAll()
        }
    }
}
