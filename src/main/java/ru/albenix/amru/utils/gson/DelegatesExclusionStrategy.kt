/*
 * Gson exclusion strategy that skips fields holding Kotlin property delegates, matched by their
 * name suffix.
 */
package ru.albenix.amru.utils.gson

import com.google.gson.FieldAttributes

object DelegatesExclusionStrategy : FieldExclusionStrategy() {

    override fun shouldSkipField(f: FieldAttributes): Boolean = f.name.endsWith("\$delegate")
}
