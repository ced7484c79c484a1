/*
 * Pairs a reflected method with the object it is called on, so it can be invoked with just its
 * arguments; invokeForce opens access for one call and then restores the previous flag.
 */
package ru.albenix.amru.utils

import java.lang.reflect.Method

class ObjectMethod(val obj: Any, val method: Method) {
    fun invoke(vararg params: Any?): Any? {
        return method.invoke(obj, *params)
    }

    fun invokeForce(vararg params: Any?): Any? {
        val oldAccessible = method.isAccessible
        method.isAccessible = true
        val result = invoke(*params)
        method.isAccessible = oldAccessible
        return result
    }
}
