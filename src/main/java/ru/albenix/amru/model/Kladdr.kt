/*
 * Serializable id and name pair; each falls back to an empty string when not given.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class Kladdr(
        val id: String = "",
        val name: String = ""
) : Serializable
