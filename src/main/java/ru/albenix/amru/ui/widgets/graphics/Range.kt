/*
 * Integer interval, where diff gives its span: Range(100, 400).diff() is 300.
 */
package ru.albenix.amru.ui.widgets.graphics

data class Range(val min: Int, val max: Int) {
    fun diff() = max - min
}
