/*
 * Holds an error value and its description, either of which may be null.
 */
package clearnet.model

internal data class RpcInnerErrorResponse(
	val error: String?,
	val error_description: String?
)
