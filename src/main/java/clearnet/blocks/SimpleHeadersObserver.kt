/*
 * Calls the listeners registered for a method and a header name with that header of the method's
 * replies; GetFromNetBlock feeds it through propagate.
 */
package clearnet.blocks

import clearnet.interfaces.HeaderListener
import clearnet.interfaces.HeaderObserver
import clearnet.interfaces.Subscription
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the reply headers of a method to the listeners registered for it. Listeners are called on
 * the io thread.
 */
internal class SimpleHeadersObserver : HeaderObserver {
    private class Entry(val method: String, val listener: HeaderListener, val headers: Set<String>)

    /**
     * Copy-on-write, so that register and unsubscribe may run while propagate iterates.
     */
    private val entries = CopyOnWriteArrayList<Entry>()

    override fun register(method: String, listener: HeaderListener, vararg header: String): Subscription {
        /**
         * Names are lowercased on both sides, so "ETag" matches a reply header "etag".
         */
        val entry = Entry(method, listener, header.map { it.lowercase() }.toSet())
        entries += entry
        return object : Subscription {
            override fun unsubscribe() {
                // Entry keeps identity equality, so this removes only this registration.
                entries -= entry
            }
        }
    }

    fun propagate(method: String, name: String, value: String) {
        entries.filter { it.method == method && name.lowercase() in it.headers }
                .forEach { it.listener.onNewHeader(method, name, value) }
    }
}
