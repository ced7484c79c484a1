/*
 * Bundles what one RPC call needs: body, result type, executor, invocation and conversion
 * strategies, expiry and result callback; only headers can be reassigned afterwards.
 */
package clearnet.model

import clearnet.InvocationStrategy
import clearnet.RPCRequest
import clearnet.interfaces.ConversionStrategy
import clearnet.interfaces.IRequestExecutor
import clearnet.interfaces.RequestCallback
import java.lang.reflect.Type

internal data class PostParams(
	val requestBody: RPCRequest,
	val callback: RequestCallback<Any>,
	val rpcResultType: Type,
	val requestExecutor: IRequestExecutor,
	val invocationStrategy: InvocationStrategy,
	val expiresAfter: Long,
	val conversionStrategy: ConversionStrategy,
	var headers: Map<String, String>
)
