/*
 * Serializable immutable record of four strings, each of which may be omitted when constructing.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class Photos(
    val l: String = "",
    val m: String = "",
    val s: String = "",
    val xs: String = ""
) : Serializable
