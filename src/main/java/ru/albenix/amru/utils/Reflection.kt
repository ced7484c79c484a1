/*
 * Reflection lookups that walk from a class up through its superclasses. getField and getMethod
 * return wrappers bound to the receiver for the first match, so a member in a subclass hides one
 * with the same name in a parent. The generic helpers run a caller's lookup or action on each
 * level, and doWithAccessibility opens an accessible object for the length of one action.
 */
package ru.albenix.amru.utils

import java.lang.reflect.AccessibleObject

fun Any.getField(name: String): ObjectField? {
    var clazz: Class<*>? = javaClass

    while (clazz != null) {
        // getDeclaredField sees only members declared in this exact class, including private ones,
        // which is why the loop climbs superclasses; a miss becomes null so the search goes on.
        val field = try {
            clazz.getDeclaredField(name)
        } catch (e: NoSuchFieldException) {
            null
        }
        if (field != null) {
            return ObjectField(this, field)
        }
        clazz = clazz.superclass
    }
    return null
}

/**
 * paramTypes must match the declared parameter types exactly, so a primitive int parameter needs
 * Int::class.javaPrimitiveType, not the boxed class.
 */
fun Any.getMethod(name: String, vararg paramTypes: Class<*>): ObjectMethod? {
    var clazz: Class<*>? = javaClass

    while (clazz != null) {
        val method = try {
            clazz.getDeclaredMethod(name, *paramTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
        if (method != null) {
            return ObjectMethod(this, method)
        }
        clazz = clazz.superclass
    }
    return null
}

inline fun <reified T> Class<*>.findThroughHierarchy(findAction: Class<*>.() -> T?): T? {
    var clazz: Class<*>? = this

    while (clazz != null) {
        val found = clazz.findAction()
        // The search stops at the first class whose lookup returns non-null, so the most-derived
        // result wins; null means no class up to Object matched.
        if (found != null) return found
        clazz = clazz.superclass
    }
    return null
}

inline fun Class<*>.throughAllHierarchy(action: Class<*>.() -> Unit) {
    var clazz: Class<*>? = this

    while (clazz != null) {
        // The action runs on the receiver class first and then on each superclass, ending with
        // Object.
        clazz.action()
        clazz = clazz.superclass
    }
}

inline fun <T : AccessibleObject, R> T.doWithAccessibility(action: T.() -> R): R {
    val old = isAccessible
    isAccessible = true
    val result = this.action()
    // The flag is put back to what it was before, and the action's result is then returned.
    isAccessible = old
    return result
}
