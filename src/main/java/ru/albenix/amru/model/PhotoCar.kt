/*
 * Serializable immutable record of six required, non-null string fields.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class PhotoCar(
    val l: String,
    val m: String,
    val s: String,
    val xs: String,
    val xl: String,
    val original: String
) : Serializable
