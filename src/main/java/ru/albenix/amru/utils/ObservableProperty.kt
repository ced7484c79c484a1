/*
 * A property delegate that keeps the value itself and calls notifyChange on the owning
 * BaseObservable on each assignment, so data binding refreshes all of that owner's bound
 * properties.
 */
package ru.albenix.amru.utils

import android.databinding.BaseObservable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservableProperty<T>(initialVal: T? = null) : BaseObservable(), ReadWriteProperty<BaseObservable, T?> {

    private var cache: T? = initialVal

    override fun getValue(thisRef: BaseObservable, property: KProperty<*>): T? {
        return cache
    }

    override fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T?) {
        cache = value
        // The owner is notified on every set, even when the new value equals the old one.
        thisRef.notifyChange()
    }
}
