/*
 * Sends calls over the network and puts each converted result, or its failure, on the task.
 * executeBatch groups tasks by request executor and cuts each group into chunks; send posts one
 * body per chunk, either the lone request or a JSON array of requests. Reply headers go to the
 * headers observer under every task's method. Each reply is then read with the task's conversion
 * strategy and checked by the body validator.
 */
package clearnet.blocks

import clearnet.CoreTask
import clearnet.error.ClearNetworkException
import clearnet.error.ConversionException
import clearnet.error.NetworkException
import clearnet.interfaces.ConversionStrategy
import clearnet.interfaces.IBodyValidator
import clearnet.interfaces.IInvocationBlock
import clearnet.interfaces.IRequestExecutor
import clearnet.interfaces.ISerializer
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

/**
 * Sends the call, or several calls as one JSON-RPC batch of at most maxBatchSize, and converts each
 * reply. A batch reply is matched to the calls by id.
 */
internal class GetFromNetBlock(
        private val converter: ISerializer,
        private val bodyValidator: IBodyValidator,
        private val headersObserver: SimpleHeadersObserver,
        private val maxBatchSize: Int
) : IInvocationBlock {

    override fun onEntity(task: CoreTask) = executeBatch(listOf(task))

    fun executeBatch(tasks: List<CoreTask>) {
        // Only tasks that share an executor can share a post. With maxBatchSize 2, five such tasks
        // go as posts of 2, 2 and 1; a size of 0 or less counts as 1.
        tasks.groupBy { it.postParams.requestExecutor }.forEach { (executor, group) ->
            group.chunked(maxOf(maxBatchSize, 1)).forEach { send(executor, it) }
        }
    }

    private fun send(executor: IRequestExecutor, tasks: List<CoreTask>) {
        val single = tasks.size == 1
        val body = converter.serialize(if (single) tasks[0].postParams.requestBody else tasks.map { it.postParams.requestBody })
        val (reply, replyHeaders) = try {
            // The first task's headers are sent for the whole chunk.
            executor.executePost(body, tasks[0].postParams.headers)
        } catch (e: IOException) {
            tasks.forEach { it.error = NetworkException(e) }
            return
        }
        tasks.forEach { task -> replyHeaders.forEach { (name, value) -> headersObserver.propagate(task.method, name, value) } }

        val replies = try {
            // In a batch, a reply without an id is keyed 0, and an element that is not an object
            // fails the whole chunk.
            if (single) mapOf(tasks[0].id to reply)
            else JSONArray(reply).let { array -> (0 until array.length()).map { array.getJSONObject(it) }.associate { it.optLong("id") to it.toString() } }
        } catch (e: JSONException) {
            tasks.forEach { it.error = ConversionException(e) }
            return
        }
        tasks.forEach { convert(it, replies[it.id]) }
    }

    private fun convert(task: CoreTask, reply: String?) {
        try {
            // A batch reply that lacks this task's id fails this task alone.
            if (reply == null) throw ConversionException(IllegalStateException("No reply for ${task.method}"))
            val result = ConversionStrategy.SmartConverter.convert(converter, reply, task.postParams.rpcResultType, task.postParams.conversionStrategy)
            bodyValidator.validate(result)
            task.setResult(result, reply, 0)
        } catch (e: ClearNetworkException) {
            task.error = e
        }
    }
}
