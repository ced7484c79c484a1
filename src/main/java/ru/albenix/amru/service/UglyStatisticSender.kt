/*
 * Sends statistic events as plain-text POST requests on the shared IO executor, logging each event
 * and discarding any failure.
 */
package ru.albenix.amru.service

import ru.albenix.amru.model.Statistic
import ru.albenix.amru.net.clear.Registry

class UglyStatisticSender : IStatisticSender {

    private val log = Registry.registry().provideDebugLog("Ugly Statistic")
    private val ioExecutor = Registry.registry().ioExecutor
    private val headersProvider = Registry.registry().headerProvider

    override fun send(statistic: Statistic) {
        // The request executor is built for this event's URL on the calling thread, before the
        // task is queued.
        val executor = Registry.registry().provideRequestExecutor(statistic.url, log, "text/plain")
        ioExecutor.execute {
            try {
                log.log("Event type: ${statistic.eventType}\nEvent target: ${statistic.eventTarget}\nUrl: ${statistic.url}")
                val stParams = statistic.stParams
                // Headers are fetched at send time on the IO thread.
                executor.executePost(stParams, headersProvider.obtainHeadersList())
            } catch (e: Throwable) {
                // Ошибки отправки статистики игнорируются
            }
        }
    }
}
