/*
 * Maps a JSON value to an AMRating.RatingType by passing its string form to
 * RatingType.getByValueFromJson.
 */
package ru.albenix.amru.network.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.albenix.amru.models.advert.search.AMRating;

public class RatingTypeDeserializer implements JsonDeserializer<AMRating.RatingType> {

    @Override
    public AMRating.RatingType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        // A number such as 3 is read as the string "3". A JSON object element makes getAsString
        // throw instead of returning a value.
        String valueString = json.getAsString();
        return AMRating.RatingType.getByValueFromJson(valueString);
    }
}
