package clearnet.interfaces

import clearnet.error.ConversionException
import clearnet.error.ResponseErrorException
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Finds the result, or the error, in one JSON-RPC reply object.
 */
interface ConversionStrategy {
    /**
     * The result as JSON text, ready to be deserialized.
     */
    @Throws(JSONException::class, ConversionStrategyError::class)
    fun checkErrorOrResult(response: JSONObject): String?

    fun init(parameter: String) {}

    /**
     * The reply holds an error: its JSON text and the type to read it into.
     */
    class ConversionStrategyError(val serializedError: String?, val errorType: Type) : Exception(serializedError)

    object SmartConverter {
        @Throws(ConversionException::class, ResponseErrorException::class)
        fun convert(converter: ISerializer, body: String, type: Type, strategy: ConversionStrategy): Any? {
            val result = try {
                strategy.checkErrorOrResult(JSONObject(body))
            } catch (e: JSONException) {
                throw ConversionException(e)
            } catch (e: ConversionStrategyError) {
                throw ResponseErrorException(converter.deserialize(e.serializedError, e.errorType))
            }
            return converter.deserialize(result, type)
        }
    }
}
