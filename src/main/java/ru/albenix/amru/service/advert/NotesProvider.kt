/*
 * Keeps notes in a map keyed by advert id and routes every write either to the server or to the
 * local repository. The choice depends on whether the authorizer reports an authorized user at the
 * moment of the call. Local repository work always runs on the I/O executor. The map is updated
 * right away, before the server or repository finishes. preload replaces the map's contents with
 * notes fetched from the same source that writes go to, and clearCaches empties both the map and
 * the repository.
 */
package ru.albenix.amru.service.advert

import clearnet.error.ClearNetworkException
import clearnet.interfaces.RequestCallback
import java.util.concurrent.Executor
import ru.albenix.amru.db.repositories.NoteRepository
import ru.albenix.amru.model.Note
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.service.AbstractProvider
import ru.albenix.amru.service.IAuthorizer
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class NotesProvider (
    private val authorizer: IAuthorizer,
    private val ioExecutor: Executor,
    private val serverApi: ServerApi,
    private val repository: NoteRepository
): AbstractProvider<Note> {

    /**
     * Keyed by advertId, not by any note id. Each access inside this class locks on the map
     * itself, because the I/O executor thread and server callbacks touch it concurrently with
     * callers.
     */
    val loaded = mutableMapOf<String, Note>()

    override fun get(id: String): Note? {
        synchronized(loaded) { return loaded[id] }
    }

    override fun contains(id: String): Boolean {
        synchronized(loaded) { return loaded.containsKey(id) }
    }

    override fun list() = synchronized(loaded) { loaded.values.toList() }

    override fun save(item: Note): Boolean {
        // The cache changes before the server or repository write, so get() sees the note at once;
        // a failed server write puts back what the cache held before. The method returns true.
        val previous = synchronized(loaded) { loaded.put(item.advertId, item) }
        if (authorizer.isAuthorized()) {
            serverApi.saveNotes(listOf(item), ExtendedRequestCallback.failureCallback(Action<ClearNetworkException> {
                synchronized(loaded) { if (previous == null) loaded.remove(item.advertId) else loaded[item.advertId] = previous }
            })).execute()
        } else {
            ioExecutor.execute { repository.save(item) }
        }
        return true
    }

    override fun remove(item: Note) {
        // The cache entry goes first, so contains() is false even before the server or repository
        // deletion has run.
        synchronized(loaded) { loaded.remove(item.advertId) }
        if (authorizer.isAuthorized()) {
            serverApi.deleteNote(item.advertId, ExtendedRequestCallback.failureCallback(Action<ClearNetworkException> {}))
        } else {
            ioExecutor.execute { repository.delete(item) }
        }
    }

    override fun preload(callback: RequestCallback<List<Note>>?, vararg ids: String) {
        // The map is emptied before loading, so get() returns null until results arrive, and ids
        // that are not found are simply absent afterwards.
        synchronized(loaded) { loaded.clear() }

        if (authorizer.isAuthorized()) {
            serverApi.getNotes(ids.toList(), object : RequestCallback<List<Note>> {
                override fun onSuccess(response: List<Note>) {
                    // associateBy keeps the last note for a duplicate advertId; only notes the
                    // server returned are added.
                    synchronized(loaded) { loaded.putAll(response.associateBy { it.advertId }) }
                    callback?.onSuccess(response)
                }

                override fun onFailure(exception: ClearNetworkException) {
                    callback?.onFailure(exception)
                }
            })
        } else {
            ioExecutor.execute {
                for (id in ids) {
                    // Ids with no stored note are skipped rather than cached as null.
                    repository.getByAdvertId(id)
                        ?.let { synchronized(loaded) { loaded[id] = it } }
                }
                // The callback receives a snapshot of everything now cached and runs on the
                // executor thread while still holding the map's lock.
                synchronized(loaded) { callback?.onSuccess(loaded.values.toList()) }
            }
        }
    }

    override fun clearCaches() {
        synchronized(loaded) { loaded.clear() }
        // The map is cleared synchronously, but repository deletion happens later on the executor.
        ioExecutor.execute {
            repository.deleteAllWithoutNotify()
        }
    }
}
