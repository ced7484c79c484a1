/*
 * Gson deserializer that reads a JSON object into an AdvertFinanceMap, turning each property value
 * into an AdvertFinance through the context and storing it under the property name.
 */
package ru.albenix.amru.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

object AdvertFinanceMapDeserializer : JsonDeserializer<AdvertFinanceMap> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AdvertFinanceMap {
        return AdvertFinanceMap().apply {
            json.asJsonObject.entrySet().forEach { entry ->
                this[entry.key] = context.deserialize(entry.value, AdvertFinance::class.java)
            }
        }
    }
}
