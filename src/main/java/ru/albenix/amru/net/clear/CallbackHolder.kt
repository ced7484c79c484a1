package ru.albenix.amru.net.clear

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import clearnet.interfaces.ICallbackHolder
import clearnet.interfaces.Subscription
import io.reactivex.disposables.Disposable
import ru.albenix.amru.utils.sugar.Action
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * Ties callbacks, Rx disposables and header subscriptions to a screen. Wrapped callbacks run on
 * the executor and do nothing once the holder is cleared; init() makes it live again.
 */
class CallbackHolder(private val executor: Executor) : ICallbackHolder, LifecycleObserver {
    @Volatile private var cleared = false
    private val disposables = CopyOnWriteArrayList<Disposable>()
    private val subscriptions = CopyOnWriteArrayList<Subscription>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun init() {
        cleared = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        cleared = true
        disposables.forEach { it.dispose() }
        disposables.clear()
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    fun hold(disposable: Disposable) {
        disposables += disposable
    }

    fun hold(subscription: Subscription) {
        subscriptions += subscription
    }

    /**
     * Calls of the interface's void methods are posted to the executor; other methods run at once.
     */
    override fun <I> wrap(source: I, interfaceType: Class<in I>): I {
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(interfaceType.classLoader, arrayOf(interfaceType)) { _, method, args ->
            val arguments = args ?: arrayOf()
            if (method.returnType != Void.TYPE) return@newProxyInstance method.invoke(source, *arguments)
            if (!cleared) executor.execute { if (!cleared) method.invoke(source, *arguments) }
            null
        } as I
    }

    fun <T> wrap(source: Action<T>, interfaceType: Class<in Action<T>>): Action<T> = wrap<Action<T>>(source, interfaceType)
}
