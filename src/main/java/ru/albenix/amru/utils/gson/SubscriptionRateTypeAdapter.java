/*
 * Converts a subscription Rate to and from a bare JSON number. Reading maps a number of hours to a
 * supported rate, and writing emits the rate's period.
 */
package ru.albenix.amru.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.albenix.amru.model.Subscription;

public final class SubscriptionRateTypeAdapter implements JsonDeserializer<Subscription.Rate>, JsonSerializer<Subscription.Rate> {

    @Override
    public Subscription.Rate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // toString yields the element's JSON text. A number 24 parses as 24, but a quoted "24"
        // yields text with quotes, and parseInt then throws NumberFormatException.
        int hours = Integer.parseInt(json.toString());
        return Subscription.SupportedRate.fromHours(hours);
    }

    @Override
    public JsonElement serialize(Subscription.Rate src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.period());
    }
}
