/*
 * Serializable complaint with an id, a name, an optional message and a key.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class Complaint(
        val id: String,
        val name: String,
        val message: String?,
        val key: String
) : Serializable
