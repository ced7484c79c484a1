/*
 * Turns a JSON object whose keys are numeric ids into an AMSellOptionsItemValues. It holds one id
 * and text pair per entry, in the object's iteration order.
 */
package ru.albenix.amru.network.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.albenix.amru.models.advert.search.AMSellOptionsItemValues;
import ru.albenix.amru.models.advert.search.AMSellOptionsValue;

public class SellOptionsValuesDeserializer implements JsonDeserializer<AMSellOptionsItemValues> {

    @Override
    public AMSellOptionsItemValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws if the element is not a JSON object, so an array or primitive is
        // not accepted here.
        Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
        AMSellOptionsItemValues amSellOptionsItemValues = new AMSellOptionsItemValues();
        List<AMSellOptionsValue> values = new ArrayList<AMSellOptionsValue>();
        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // Example: {"5":"Manual","7":"Auto"} gives pairs (5, "Manual") and (7, "Auto"), and an
            // empty object gives an empty list. A non-numeric key makes Integer.valueOf throw
            // NumberFormatException.
            values.add(new AMSellOptionsValue(Integer.valueOf(entry.getKey()).intValue(), entry.getValue()
                    .getAsString()));
        }
        amSellOptionsItemValues.setValues(values);
        return amSellOptionsItemValues;
    }
}
