/*
 * Lets Gson accept an exterior value that is not a JSON object, such as an array or a primitive,
 * by returning an empty AMCatalogExterior instead of failing.
 */
package ru.albenix.amru.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.albenix.amru.models.catalog.AMCatalogExterior;

public class ExteriorTypeDeserializer implements JsonDeserializer<AMCatalogExterior> {

    @Override
    public AMCatalogExterior deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AMCatalogExterior exterior;
        if (json.isJsonObject()) {
            // A separate Gson without this adapter parses the object, so the nested parse does not
            // call back into this deserialize method.
            Gson gson = new Gson();
            exterior = gson.fromJson(json, typeOfT);
        } else {
            exterior = new AMCatalogExterior();
        }
        return exterior;
    }
}
