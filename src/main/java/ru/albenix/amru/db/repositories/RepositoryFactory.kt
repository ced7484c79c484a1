/*
 * Builds the app's repositories on demand, each sharing one AmruSQLiteOpenHelper created with the
 * factory. Every repository property is lazy, so a repository is constructed only on first access
 * and then reused for the factory's lifetime.
 */
package ru.albenix.amru.db.repositories

import android.content.Context

import ru.albenix.amru.db.AmruSQLiteOpenHelper
import ru.albenix.amru.net.clear.Registry

class RepositoryFactory(private val context: Context) {
    /**
     * Created eagerly and passed to every repository, so all of them use the same database helper
     * rather than opening their own.
     */
    private val databaseHelper = AmruSQLiteOpenHelper(context)

    val attachPhotoRepository : AttachPhotoRepository by lazy {
        AttachPhotoRepository(context, databaseHelper)
    }

    val faultRepository : FaultRepository by lazy {
        FaultRepository(context, databaseHelper)
    }

    val favoriteAdvertsRepository : FavoriteAdvertsRepository by lazy {
        FavoriteAdvertsRepository(context, databaseHelper)
    }

    val noteRepository : NoteRepository by lazy {
        NoteRepository(context, databaseHelper)
    }

    val subscriptionRepository : SubscriptionRepository by lazy {
        SubscriptionRepository(context, databaseHelper)
    }

    val roomsRepository : RoomsRepository by lazy {
        RoomsRepository(context, databaseHelper)
    }

    val messagesRepository : MessagesRepository by lazy {
        MessagesRepository(context, databaseHelper)
    }

    val viewedAdvertRepository : ViewedAdvertRepository by lazy {
        ViewedAdvertRepository(context, databaseHelper)
    }

    val callHistoryRepository : CallHistoryRepository by lazy {
        CallHistoryRepository(context, databaseHelper)
    }

    val favoriteRepository : FavoriteRepository by lazy {
        FavoriteRepository(context, databaseHelper)
    }

    companion object {
        /**
         * Returns the factory held by the registry rather than a new one; Java callers reach it
         * through a static getter.
         */
        @JvmStatic
        val instance : RepositoryFactory
            get() = Registry.registry().repositoryFactory
    }
}
