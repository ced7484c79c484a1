/*
 * Binds a reflected field to the object that owns it, so callers can read or write it without
 * passing the instance; forceSet and doOnGet open access for one operation and then put back the
 * previous accessibility flag.
 */
package ru.albenix.amru.utils

import java.lang.reflect.Field

class ObjectField(val obj: Any, val field: Field) {
    fun get(): Any? {
        return field.get(obj)
    }

    fun set(value: Any) {
        field.set(obj, value)
    }

    fun forceSet(value: Any) {
        val oldAccessible = field.isAccessible
        field.isAccessible = true
        set(value)
        field.isAccessible = oldAccessible
    }

    fun doOnGet(action: (Any?) -> Unit) {
        val oldAccessible = field.isAccessible
        field.isAccessible = true

        action(get())
        field.isAccessible = oldAccessible
    }
}
