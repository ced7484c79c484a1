package clearnet.conversion

import clearnet.interfaces.ConversionStrategy
import clearnet.interfaces.ConversionStrategy.ConversionStrategyError
import clearnet.model.RpcErrorResponse
import clearnet.model.RpcInnerError
import clearnet.model.RpcInnerErrorResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON text of a value read with org.json; strings are quoted again.
 */
internal fun jsonText(value: Any?): String = when (value) {
    null, JSONObject.NULL -> "null"
    is String -> JSONObject.quote(value)
    else -> value.toString()
}

/**
 * A JSON-RPC "error" member, whatever the strategy, is an RpcErrorResponse.
 */
internal fun JSONObject.checkOuterError() {
    if (!isNull("error")) throw ConversionStrategyError(jsonText(get("error")), RpcErrorResponse::class.java)
}

internal fun innerErrors(errors: JSONArray?) =
        ConversionStrategyError(errors?.toString() ?: "[]", Array<RpcInnerError>::class.java)

/**
 * {"result": X} gives X.
 */
open class DefaultConversionStrategy : ConversionStrategy {
    override fun checkErrorOrResult(response: JSONObject): String? {
        response.checkOuterError()
        return jsonText(response.opt("result"))
    }
}

/**
 * {"result": {field: X}} gives X.
 */
class DefaultSingleFieldConversionStrategy : ConversionStrategy {
    private var field = ""

    override fun init(parameter: String) {
        field = parameter
    }

    override fun checkErrorOrResult(response: JSONObject): String? {
        response.checkOuterError()
        return jsonText(response.getJSONObject("result").opt(field))
    }
}

/**
 * {"result": {"success": true, "data": X}} gives X; "success": false gives its "errors" as an
 * RpcInnerError array.
 */
open class InnerResultConversionStrategy : ConversionStrategy {
    override fun checkErrorOrResult(response: JSONObject): String? {
        response.checkOuterError()
        val result = response.getJSONObject("result")
        if (!result.optBoolean("success")) throw innerErrors(result.optJSONArray("errors"))
        return data(result)
    }

    protected open fun data(result: JSONObject): String = jsonText(result.opt("data"))
}

/**
 * As InnerResultConversionStrategy, then the named field of the data.
 */
class InnerResultSingleFieldConversionStrategy : InnerResultConversionStrategy() {
    private var field = ""

    override fun init(parameter: String) {
        field = parameter
    }

    override fun data(result: JSONObject): String = jsonText(result.getJSONObject("data").opt(field))
}

/**
 * {"result": X} gives X, unless X is an object with an "error" member: that is an
 * RpcInnerErrorResponse.
 */
class InnerErrorConversionStrategy : ConversionStrategy {
    override fun checkErrorOrResult(response: JSONObject): String? {
        response.checkOuterError()
        val result = response.opt("result")
        if (result is JSONObject && !result.isNull("error")) {
            throw ConversionStrategyError(result.toString(), RpcInnerErrorResponse::class.java)
        }
        return jsonText(result)
    }
}

/**
 * {"result": X} gives X, unless X is an object with an "errors" list: that is an RpcInnerError
 * array.
 */
class InnerErrorsConversionStrategy : ConversionStrategy {
    override fun checkErrorOrResult(response: JSONObject): String? {
        response.checkOuterError()
        val result = response.opt("result")
        if (result is JSONObject && result.has("errors")) throw innerErrors(result.optJSONArray("errors"))
        return jsonText(result)
    }
}
