/*
 * Holds a liquidity rating and an array of nullable range bounds. Equality, hash and text are
 * overridden so they use the array's contents, not its reference.
 */
package ru.albenix.amru.model

import java.io.Serializable

data class Liquidity(
        val rating: Int,
        val range: Array<Int?>
) : Serializable {

   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Liquidity) return false

      if (rating != other.rating) return false
      if (!range.contentEquals(other.range)) return false

      return true
   }

   override fun hashCode(): Int {
      var result = rating
      // Built from the same fields as equals, so equal objects always give equal hashes.
      result = 31 * result + range.contentHashCode()
      return result
   }

   override fun toString(): String {
      return "Liquidity(rating=$rating, range=${range.contentToString()})"
   }
}
