/*
 * Contract for types that expose an integer title resource identifier.
 */
package ru.albenix.amru.model

interface NameableRes {
    val titleRes: Int
}
