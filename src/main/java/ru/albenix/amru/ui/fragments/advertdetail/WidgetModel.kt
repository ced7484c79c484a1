/*
 * Holds a nullable model with an existence flag; clear nulls both.
 */
package ru.albenix.amru.ui.fragments.advertdetail

class WidgetModel<T>(
        var model: T?,
        var exists: Boolean?
) {
    fun clear() {
        model = null
        exists = null
    }
}
