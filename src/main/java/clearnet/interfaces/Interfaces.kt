package clearnet.interfaces

import clearnet.CoreTask
import clearnet.InvocationStrategy
import clearnet.error.ConversionException
import clearnet.error.ValidationException
import java.io.IOException
import java.lang.reflect.Type

interface ISerializer {
    fun serialize(obj: Any?): String

    @Throws(ConversionException::class)
    fun deserialize(body: String?, objectType: Type): Any?
}

interface IRequestExecutor {
    /**
     * Posts the body and returns the reply body with the reply headers.
     */
    @Throws(IOException::class)
    fun executePost(body: String, headers: Map<String, String>?): Pair<String, Map<String, String>>
}

interface ICacheProvider {
    /**
     * The stored value, or null when there is none or it has expired.
     */
    fun obtain(key: String): String?

    fun store(key: String, value: String, expiresAfter: Long)
}

interface IBodyValidator {
    @Throws(ValidationException::class)
    fun validate(body: Any?)
}

interface HeaderProvider {
    fun obtainHeadersList(): Map<String, String>
}

interface HeaderListener {
    fun onNewHeader(method: String, name: String, value: String)
}

interface HeaderObserver {
    /**
     * The listener hears the named reply headers of the given remote method until unsubscribed.
     */
    fun register(method: String, listener: HeaderListener, vararg header: String): Subscription
}

interface Subscription {
    fun unsubscribe()
}

interface ErrorsInterceptor {
    fun onError(task: CoreTask)
}

interface TaskTimeTracker {
    fun onTaskFinished(invocationStrategy: InvocationStrategy, method: String, time: Long)
}

/**
 * A step of a call. After onEntity, isSuccess picks the next step of the call's strategy.
 */
interface IInvocationBlock {
    fun onEntity(task: CoreTask)

    fun isSuccess(task: CoreTask): Boolean = task.error == null
}

/**
 * Hands callbacks to the screen that made the call, and drops them once the screen is gone.
 */
interface ICallbackHolder {
    fun <I> wrap(source: I, interfaceType: Class<in I>): I
}
