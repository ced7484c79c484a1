/*
 * Generic keyed store contract covering lookup, listing, saving, removal, asynchronous preloading
 * by keys and cache clearing.
 */
package ru.albenix.amru.service

import clearnet.interfaces.RequestCallback

interface AbstractProvider<T> {
    fun contains(key: String): Boolean
    operator fun get(key: String): T?
    fun list(): List<T>
    fun save(item: T): Boolean
    fun remove(item: T)
    fun preload(c: RequestCallback<List<T>>?, vararg keys: String)
    fun clearCaches()
}
