/*
 * Each method reads the signed-in user's record through Accounts. The favorites calls also require
 * the userId parameter to name that user, while the notes calls do not. Favorites map advert ids
 * to a number that orders the list, largest first, and serves as the favoriteId that
 * deleteFavorite matches. getFinance uses integer division for the average price and gives 0 when
 * no advert of that generation is on sale.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Favorites, notes and the comparison's figures on the replacement server (a stand-in for the
 * app's servers). A signed-in user's favorites and notes live in the user's record (Accounts adds
 * them: favorites.addFavorites, notes.saveNotes); here they are listed, read and deleted. The
 * comparison asks for each advert's average price among the adverts of its generation.
 */
final class Favorites {

    static void register(Rpc rpc, State state) {
        rpc.add("favorites.getUserFavorites", (params, exchange) -> {
            JsonObject favorites = Accounts.part(owner(state, params, exchange), "favorites");
            List<String> ids = new ArrayList<>(favorites.keySet());
            // The latest added first.
            ids.sort(Comparator.comparingLong(id -> -favorites.get(id).getAsLong()));
            JsonArray adverts = new JsonArray();
            for (String id : ids) {
                JsonObject record = state.advert(id);
                if (record == null) continue;
                JsonObject advert = Details.detail(state, record, Rpc.base(exchange));
                advert.add("favoriteId", favorites.get(id));
                adverts.add(advert);
            }
            JsonObject result = new JsonObject();
            result.addProperty("page", 0);
            result.addProperty("favoritesCount", adverts.size());
            result.add("adverts", adverts);
            return result;
        });
        rpc.add("favorites.deleteFavorite", (params, exchange) -> {
            JsonObject favorites = Accounts.part(owner(state, params, exchange), "favorites");
            JsonArray favoriteIds = params.getAsJsonArray("favoriteIds");
            for (String advertId : new ArrayList<>(favorites.keySet())) {
                if (favoriteIds != null && favoriteIds.contains(favorites.get(advertId))) favorites.remove(advertId);
            }
            return new JsonPrimitive(true);
        });
        rpc.add("notes.getNotes", (params, exchange) -> {
            JsonObject notes = Accounts.part(Accounts.user(state, exchange), "notes");
            JsonArray found = new JsonArray();
            JsonArray advertIds = params.getAsJsonArray("advertIds");
            for (JsonElement advertId : advertIds == null ? new JsonArray() : advertIds) {
                if (!notes.has(advertId.getAsString())) continue;
                JsonObject note = new JsonObject();
                note.add("advertId", advertId);
                note.add("text", notes.get(advertId.getAsString()));
                found.add(note);
            }
            JsonObject result = new JsonObject();
            result.add("notes", found);
            return result;
        });
        rpc.add("notes.deleteNote", (params, exchange) -> {
            JsonObject notes = Accounts.part(Accounts.user(state, exchange), "notes");
            notes.remove(String.valueOf(Rpc.string(params, "advertId")));
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("advert.getFinance", (params, exchange) -> {
            JsonObject finances = new JsonObject();
            JsonArray advertIds = params.getAsJsonArray("advertIds");
            for (JsonElement advertId : advertIds == null ? new JsonArray() : advertIds) {
                JsonObject record = state.advert(advertId.getAsString());
                if (record != null) finances.add(advertId.getAsString(), finance(state, record));
            }
            return Catalog.success(finances);
        });
    }

    /** The signed-in user, who must be the one the call's userId names. */
    private static JsonObject owner(State state, JsonObject params, HttpExchange exchange) throws Rpc.Failure {
        JsonObject user = Accounts.user(state, exchange);
        if (!Rpc.string(user, "id").equals(Rpc.string(params, "userId"))) throw Rpc.Failure.error(403, "Чужое избранное");
        return user;
    }

    /** AdvertFinance: the average price of the adverts on sale of the same generation. */
    private static JsonObject finance(State state, JsonObject record) {
        String generationId = Rpc.string(record.getAsJsonObject("params"), "generationId");
        long sum = 0;
        int count = 0;
        for (JsonObject advert : state.adverts) {
            JsonObject params = advert.getAsJsonObject("params");
            if (Search.onSale(advert) && generationId.equals(Rpc.string(params, "generationId"))) {
                sum += params.get("price").getAsLong();
                count++;
            }
        }
        JsonObject finance = new JsonObject();
        finance.add("tco", new JsonArray());
        finance.addProperty("avgPrice", count == 0 ? 0 : sum / count);
        finance.add("dePrice", new JsonArray());
        return finance;
    }
}
