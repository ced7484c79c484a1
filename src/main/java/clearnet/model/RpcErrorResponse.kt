/*
 * Holds an RPC error's code, message and extra data, each possibly null.
 */
package clearnet.model

internal data class RpcErrorResponse(
	val code: Long?,
	val message: String?,
	val data: Any?
)
