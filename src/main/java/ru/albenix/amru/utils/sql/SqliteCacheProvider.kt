/*
 * Keeps string values in a SQLite table keyed by string, each with an absolute expiry time in
 * milliseconds, as the cache behind ICacheProvider. store writes the row, replacing any row with
 * the same key. obtain returns the value only while its expiry lies ahead of now, and clean
 * deletes rows already expired.
 */
package ru.albenix.amru.utils.sql

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import clearnet.interfaces.ICacheProvider

/**
 * The network cache: one row a key, read only until it expires.
 */
class SqliteCacheProvider(context: Context, name: String, version: Int) : SQLiteOpenHelper(context, name, null, version), ICacheProvider {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, value TEXT NOT NULL, expires INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table, so every cached row is lost and the table is rebuilt
        // empty.
        db.execSQL("DROP TABLE IF EXISTS cache")
        onCreate(db)
    }

    override fun obtain(key: String): String? =
            readableDatabase.rawQuery("SELECT value FROM cache WHERE key = ? AND expires > ?",
                    arrayOf(key, System.currentTimeMillis().toString())).use { if (it.moveToFirst()) it.getString(0) else null }

    override fun store(key: String, value: String, expiresAfter: Long) {
        val row = ContentValues().apply {
            put("key", key)
            put("value", value)
            // Expiry is now plus the lifetime: stored at 1000 with 500 gives 1500, found by obtain
            // at 1499 and not at 1500.
            put("expires", System.currentTimeMillis() + expiresAfter)
        }
        writableDatabase.insertWithOnConflict("cache", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Deletes the expired rows.
     */
    fun clean() {
        writableDatabase.delete("cache", "expires <= ?", arrayOf(System.currentTimeMillis().toString()))
    }
}
