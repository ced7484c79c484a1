/*
 * Provides property delegates that keep values in a Bundle under the property's name, with a
 * per-delegate cache. setValue writes through by runtime type or removes the key for null. The
 * NotNull and Nullable getters read through getAndCache.
 */
package ru.albenix.amru.utils

import android.os.Bundle

import java.io.Serializable

import kotlin.reflect.KProperty

open class InstanceStateProvider<T>(protected val savable: Bundle) {

	/**
	 * A null cache counts as unset, so missing keys are re-read from the bundle on every get.
	 */
	protected fun getAndCache(key: String): T? = cache ?: (savable.get(key) as T?).apply { cache = this }

	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
		cache = value
		// Branches are tried in order. A value of any other type is cached but never written to
		// the bundle.
		when(value) {
			null -> savable.remove(property.name)
			is String?       -> savable.putString(property.name, value)
			is Int           -> savable.putInt(property.name, value)
            is Long          -> savable.putLong(property.name, value)
			is Float         -> savable.putFloat(property.name, value)
			is Bundle?       -> savable.putBundle(property.name, value)
			is Serializable? -> savable.putSerializable(property.name, value)
		}
	}
	private var cache: T? = null

	class NotNull<T : Any>(savable: Bundle, private val defaultValue: T) : InstanceStateProvider<T>(savable) {
		/**
		 * The default is neither cached nor stored.
		 */
		operator fun getValue(thisRef: Any?, property: KProperty<*>) = getAndCache(property.name) ?: defaultValue
	}

	class Nullable<T>(savable: Bundle) : InstanceStateProvider<T>(savable) {
		operator fun getValue(thisRef: Any?, property: KProperty<*>) = getAndCache(property.name)
	}
}
