/*
 * A mutable pair of an error message and error string, both nullable.
 */
package clearnet.model

internal data class RpcInnerError(
	var message: String?,
	var error: String?
)
