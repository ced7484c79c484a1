// Stand-in for ganalytics core (com.github.programmerr47.ganalytics, not on a served registry):
// turns calls on annotated analytics interfaces into events (category, action, label) handed to
// an EventProvider.
package com.github.programmerr47.ganalytics.core

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/**
 * Group hands out java.lang.reflect.Proxy instances. On these proxies, equals and hashCode use
 * identity. A no-argument method that returns an interface gives a child proxy, cached per method
 * and named from the getter. Any other call sends one Event. The action comes from LabelFun,
 * Action or the snake-cased method name, with prefix and postfix added around it. The label is the
 * snake-cased method name under LabelFun; otherwise it is the first argument, run through its
 * Label converter, a settings converter or toString.
 */
@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.CLASS)
annotation class Category(val name: String)

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FUNCTION)
annotation class Action(val name: String)

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Label(val converter: KClass<out TypedLabelConverter<*>>)

/** The action is given; the method's name becomes the label. */
@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FUNCTION)
annotation class LabelFun(val action: String)

/** Puts a prefix (the name given, or the category) before the action. */
@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class HasPrefix(val name: String = "")

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class HasPostfix(val name: String = "")

@Retention(AnnotationRetention.RUNTIME) @Target(AnnotationTarget.FUNCTION)
annotation class NoPrefix

interface TypedLabelConverter<T> {
    fun convertTyped(label: T): String
}

data class Event(val category: String, val action: String, val label: String? = null)

interface EventProvider {
    fun provide(event: Event)
}

enum class NamingConventions {
    LOWER_SNAKE_CASE;

    fun convert(name: String): String =
            name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}

class GanalyticsSettings {
    var prefixSplitter = "_"
    var postfixSplitter = "_"
    var namingConvention = NamingConventions.LOWER_SNAKE_CASE
    var labelTypeConverters: Map<Class<*>, TypedLabelConverter<*>> = emptyMap()
}

operator fun Pair<Class<*>, TypedLabelConverter<*>>.plus(other: Pair<Class<*>, TypedLabelConverter<*>>) =
        mapOf(this, other)

fun createGroup(settings: GanalyticsSettings, provider: EventProvider) = Group(settings, provider)

/** Makes the analytics interfaces: a getter that returns an interface gives that interface's events. */
class Group(private val settings: GanalyticsSettings, private val provider: EventProvider) {

    fun <T : Any> create(kClass: KClass<T>): T = proxy(kClass.java, null)

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, property: String?): T {
        val category = type.getAnnotation(Category::class.java)?.name
                ?: settings.namingConvention.convert(property ?: type.simpleName)
        val children = HashMap<Method, Any>()
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when {
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> self === args?.get(0)
                    "hashCode" -> System.identityHashCode(self)
                    else -> type.name
                }
                method.returnType.isInterface && args.isNullOrEmpty() -> synchronized(children) {
                    children.getOrPut(method) { proxy(method.returnType, method.name.removePrefix("get").replaceFirstChar { it.lowercase() }) }
                }
                else -> { provider.provide(event(type, category, method, args)); null }
            }
        } as T
    }

    private fun event(type: Class<*>, category: String, method: Method, args: Array<Any?>?): Event {
        val labelFun = method.getAnnotation(LabelFun::class.java)
        var action = labelFun?.action ?: method.getAnnotation(Action::class.java)?.name
                ?: settings.namingConvention.convert(method.name)
        val prefix = method.getAnnotation(HasPrefix::class.java) ?: type.getAnnotation(HasPrefix::class.java)
        if (prefix != null && method.getAnnotation(NoPrefix::class.java) == null) {
            action = (prefix.name.ifEmpty { category }) + settings.prefixSplitter + action
        }
        val postfix = method.getAnnotation(HasPostfix::class.java) ?: type.getAnnotation(HasPostfix::class.java)
        if (postfix != null) {
            action = action + settings.postfixSplitter + postfix.name.ifEmpty { category }
        }
        val label = when {
            labelFun != null -> settings.namingConvention.convert(method.name)
            args.isNullOrEmpty() -> null
            else -> label(method.parameterAnnotations[0].filterIsInstance<Label>().firstOrNull(), args[0])
        }
        return Event(category, action, label)
    }

    @Suppress("UNCHECKED_CAST")
    private fun label(annotation: Label?, value: Any?): String? {
        if (value == null) return null
        val converter = annotation?.converter?.java?.getDeclaredConstructor()?.newInstance()
                ?: settings.labelTypeConverters.entries.firstOrNull { it.key.isInstance(value) }?.value
                ?: return value.toString()
        return (converter as TypedLabelConverter<Any>).convertTyped(value)
    }
}
