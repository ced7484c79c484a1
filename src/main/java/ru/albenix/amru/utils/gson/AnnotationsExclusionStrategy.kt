/*
 * Gson exclusion strategy that skips every field annotated with Exclude and never skips whole
 * classes.
 */
package ru.albenix.amru.utils.gson

import com.google.gson.FieldAttributes

import ru.albenix.amru.annotations.Exclude

object AnnotationsExclusionStrategy : FieldExclusionStrategy() {
    override fun shouldSkipField(f: FieldAttributes): Boolean
            = f.getAnnotation(Exclude::class.java) != null
}
