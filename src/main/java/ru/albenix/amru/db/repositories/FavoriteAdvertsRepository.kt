/*
 * Keeps favourite adverts in the shared database, passing each through the registry's Gson with
 * prepareForSave before writing and restoreSerialized after reading. Single-item save throws, so
 * writes go through saveAll; reads come from getAll or lookup by id.
 */
package ru.albenix.amru.db.repositories

import android.content.Context

import java.util.Collections

import ru.albenix.amru.db.AmruSQLiteOpenHelper
import ru.albenix.amru.model.Advert
import ru.albenix.amru.net.clear.Registry

class FavoriteAdvertsRepository(context: Context, databaseHelper: AmruSQLiteOpenHelper) : BaseRepository<Advert>(Advert::class.java, context, databaseHelper) {

    override fun save(item: Advert) {
        throw UnsupportedOperationException("Use saveAll method")
    }

    override fun getAll(): List<Advert> {
        val advertList = super.getAll() ?: emptyList<Advert>()

        // Reverses the base class's list in place, so results come back in the opposite order to
        // the base query.
        Collections.reverse(advertList)

        val gson = Registry.registry().gson

        advertList.forEach { it.restoreSerialized(gson) }

        return advertList
    }

    override fun saveAll(items: Collection<Advert>) {
        val gson = Registry.registry().gson

        items.forEach { it.prepareForSave(gson) }

        super.saveAll(items)
    }

    operator fun get(advertId: String): Advert? {
        val advert = storage.query(Advert::class.java).withSelection("id = ?", advertId).get()

        advert?.restoreSerialized(Registry.registry().gson)

        return advert
    }

    fun delete(advertId: String) {
        storage.delete(Advert::class.java, "id = ?", advertId)
    }
}
