/*
 * Base for Gson strategies that decide per field and never exclude whole classes.
 */
package ru.albenix.amru.utils.gson

import com.google.gson.ExclusionStrategy

abstract class FieldExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
