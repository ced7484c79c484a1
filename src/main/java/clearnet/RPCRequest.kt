package clearnet

import java.util.concurrent.atomic.AtomicLong

/**
 * One JSON-RPC 2.0 call as it is serialized. Two requests are equal when method and params are;
 * the id only matches the reply to the call within a batch.
 */
class RPCRequest(val method: String) {
    val id: Long = lastId.incrementAndGet()
    val jsonrpc = "2.0"
    var params: MutableMap<String, Any?>? = null
        private set

    fun addParameter(name: String, value: Any?) {
        (params ?: LinkedHashMap<String, Any?>().also { params = it })[name] = value
    }

    override fun equals(other: Any?) = other is RPCRequest && other.method == method && other.params == params

    override fun hashCode() = method.hashCode() * 31 + (params?.hashCode() ?: 0)

    companion object {
        private val lastId = AtomicLong()
    }
}
