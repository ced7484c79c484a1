/*
 * Serializable identifiable entry with an optional id and name, plus a mutable hex value. Equality
 * and hash use only id and name, so two items that differ only in hex are equal.
 */
package ru.albenix.amru.model

import com.google.common.base.Objects

import java.io.Serializable

class Item @JvmOverloads constructor(

        private var id: String? = null,

        var name: String? = null

) : Serializable, Identifiable {

    var hex: String? = null

    override fun getId(): String? = id

    fun setId(id: String) {
        this.id = id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so an instance of a subclass never equals a
        // plain Item.
        return if (other == null || javaClass != other.javaClass) {
            false
        } else Objects.equal(id, (other as Item).id) && Objects.equal(name, other.name)

    }

    override fun hashCode(): Int {
        return Objects.hashCode(id, name)
    }

    companion object {

        /**
         * Builds an item whose id and name are both set to the given string.
         */
        @JvmStatic fun item(idName: String) = Item().apply {
            id = idName
            name = idName
        }

    }
}
