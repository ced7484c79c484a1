/*
 * Serializes a Query for a subscription. It first filters the query's region ids in place, then
 * converts the query to a JSON tree with the supplied Gson, and finally strips the paging and
 * ordering fields.
 */
package ru.albenix.amru.utils.gson;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.model.Query;

public final class SubscriptionQueryTypeAdapter implements JsonSerializer<Query> {
    private final Gson gson;

    public SubscriptionQueryTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonElement serialize(Query obj, Type type, JsonSerializationContext jsc) {
        // This changes the passed query itself, so the caller's object keeps the filtered region
        // list after serialization.
        obj.setKladdr(excludeInvalidRegions(obj.kladdrs()));

        // Paging and ordering fields are not part of a subscription query
        JsonObject jObj = (JsonObject) gson.toJsonTree(obj);
        jObj.remove("page");
        jObj.remove("pageSize");
        jObj.remove("searchOrder");

        return jObj;
    }

    /**
     * Keeps every id except "0", in their original order. For ["0","77"] the result is ["77"]. For
     * ["0"], an empty list or a null input the result is null, not an empty list.
     */
    private ArrayList<String> excludeInvalidRegions(List<String> regionIds) {
        ArrayList<String> result = new ArrayList<String>();
        if (regionIds != null) {
            for (String regionId : regionIds) {
                if (isRegionNotRussia(regionId)) {
                    result.add(regionId);
                }
            }
        }

        if (result.isEmpty()) {
            result = null;
        }
        return result;
    }

    private boolean isRegionNotRussia(String regionId) {
        // Objects.equal is null-safe, so a null id counts as not "0" and is kept.
        return !Objects.equal(regionId, "0");
    }
}
