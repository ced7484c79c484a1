/*
 * Builds a dynamic proxy for an API interface and turns each call on it into a PostParams for the
 * converter executor. The proxy answers equals, hashCode and toString itself, by identity, and
 * sends every other method to invoke. invoke names the remote method and collects the annotated
 * arguments into an RPCRequest. It takes a RequestCallback argument as the receiver of the result
 * and reads the invocation and conversion annotations. Before the callback goes into PostParams,
 * it is wrapped either by the callback holder or so that it runs on callbackExecutor.
 */
package clearnet

import annotations.DefaultParameter
import annotations.Parameter
import annotations.RPCMethod
import annotations.RPCMethodScope
import clearnet.conversion.DefaultConversionStrategy
import clearnet.error.ClearNetworkException
import clearnet.interfaces.HeaderProvider
import clearnet.interfaces.ICallbackHolder
import clearnet.interfaces.IConverterExecutor
import clearnet.interfaces.IRequestExecutor
import clearnet.interfaces.RequestCallback
import clearnet.model.PostParams
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.Executor
import annotations.ConversionStrategy as ConversionStrategyAnnotation
import clearnet.annotations.InvocationStrategy as InvocationStrategyAnnotation

/**
 * Makes an implementation of an annotated API interface. Each call becomes a JSON-RPC request:
 * a method returning void is sent at once, one returning RequestMerger when the merger is executed.
 */
class ExecutorWrapper(
        private val converterExecutor: IConverterExecutor,
        private val headerProvider: HeaderProvider,
        private val callbackExecutor: Executor
) {
    /**
     * With no holder, deliverer posts every callback onto callbackExecutor instead.
     */
    fun <T> create(api: Class<T>, requestExecutor: IRequestExecutor): T = create(api, requestExecutor, null)

    /**
     * Callbacks go through the holder, so they stop once the holder is cleared.
     */
    fun <T> create(api: Class<T>, requestExecutor: IRequestExecutor, callbackHolder: ICallbackHolder?): T =
            api.cast(Proxy.newProxyInstance(api.classLoader, arrayOf(api)) { proxy, method, args ->
                if (method.declaringClass == Any::class.java) when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "${api.name}@${Integer.toHexString(System.identityHashCode(proxy))}"
                }
                else invoke(api, method, args ?: arrayOf(), requestExecutor, callbackHolder)
            })

    /**
     * Builds the request in a fixed order: remote name, then the DefaultParameter pair, then the
     * annotated arguments in declaration order.
     */
    private fun invoke(api: Class<*>, method: Method, args: Array<Any?>, requestExecutor: IRequestExecutor, callbackHolder: ICallbackHolder?): Any? {
        val request = RPCRequest(remoteName(api, method))
        method.getAnnotation(DefaultParameter::class.java)?.let { request.addParameter(it.key, it.value) }
        var callback: RequestCallback<Any>? = null
        var resultType: Type = Any::class.java
        // For each parameter, the first Parameter annotation makes the argument a named parameter.
        // An unannotated RequestCallback becomes the callback, and with several, the last one
        // wins. Its generic argument sets resultType, so RequestCallback<List<String>> gives
        // List<String>, while a raw RequestCallback leaves Any. Other unannotated arguments are
        // dropped.
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            val name = annotations.filterIsInstance<Parameter>().firstOrNull()?.value
            if (name != null) {
                // A null argument adds nothing. An annotated argument is always sent as a
                // parameter, even when it is a RequestCallback.
                if (args[i] != null) request.addParameter(name, args[i])
            } else if (args[i] is RequestCallback<*>) {
                @Suppress("UNCHECKED_CAST")
                callback = args[i] as RequestCallback<Any>
                (method.genericParameterTypes[i] as? ParameterizedType)?.let { resultType = it.actualTypeArguments[0] }
            }
        }
        // Without the annotation, the call uses NO_CACHE and a cache expiry of 0.
        val invocation = method.getAnnotation(InvocationStrategyAnnotation::class.java)
        val postParams = PostParams(
                request,
                deliverer(callback ?: silentCallback, callbackHolder),
                resultType,
                requestExecutor,
                invocation?.value ?: InvocationStrategy.NO_CACHE,
                invocation?.cacheExpiresAfter ?: 0,
                conversionStrategy(method),
                headerProvider.obtainHeadersList())
        // The merger holds the finished PostParams unsent. Every other return type sends at once
        // and gets null back.
        if (method.returnType == RequestMerger::class.java) return RequestMerger(converterExecutor, postParams)
        converterExecutor.executePost(postParams)
        return null
    }

    /**
     * Worked example: an interface scoped "user" with method saveUser gives "user.saveUser". A
     * method-level scope of "" still wins over the interface's scope and gives plain "saveUser".
     */
    private fun remoteName(api: Class<*>, method: Method): String {
        method.getAnnotation(RPCMethod::class.java)?.let { return it.value }
        val scope = (method.getAnnotation(RPCMethodScope::class.java) ?: api.getAnnotation(RPCMethodScope::class.java))?.value
        return if (scope.isNullOrEmpty()) method.name else "$scope.${method.name}"
    }

    /**
     * A new strategy object is made and given its parameter on every call, with "" when none is
     * set.
     */
    private fun conversionStrategy(method: Method) = method.getAnnotation(ConversionStrategyAnnotation::class.java)
            ?.let { annotation -> annotation.value.java.newInstance().apply { init(annotation.parameter) } }
            ?: DefaultConversionStrategy()

    /**
     * A holder replaces callbackExecutor entirely. Otherwise each result or failure is posted to
     * callbackExecutor rather than run on the io thread.
     */
    private fun deliverer(callback: RequestCallback<Any>, callbackHolder: ICallbackHolder?): RequestCallback<Any> {
        if (callbackHolder != null) return callbackHolder.wrap(callback, RequestCallback::class.java)
        return object : RequestCallback<Any> {
            override fun onSuccess(response: Any?) = callbackExecutor.execute { callback.onSuccess(response) }
            override fun onFailure(exception: ClearNetworkException) = callbackExecutor.execute { callback.onFailure(exception) }
        }
    }

    private companion object {
        /**
         * Stands in when a method takes no callback, so the result still passes through the
         * deliverer and is then ignored. It is one object shared by every proxy.
         */
        val silentCallback = object : RequestCallback<Any> {
            override fun onSuccess(response: Any?) {}
            override fun onFailure(exception: ClearNetworkException) {}
        }
    }
}
