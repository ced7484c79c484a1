package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All the state of the replacement server (a stand-in for the app's servers), in memory: loaded
 * at start from server-data.json, then read and changed by the methods, which keep theirs here
 * too (codes, favorites, notes, searches, rooms). One HttpServer thread runs
 * every call, so nothing here needs locking.
 */
final class State {
    /** Publication times are counted back from the start ("hoursAgo" in an advert's params). */
    final long startedAt = System.currentTimeMillis();
    int favoritesLimit;
    final JsonObject rates;
    final JsonObject dictionaries;
    final JsonArray brands;
    final JsonArray regions;
    final JsonArray users;
    final JsonArray certificates;
    final JsonArray dealers;
    /** Lifetimes of the access and refresh tokens the accounts issue, in seconds. */
    final long tokenLifetime;
    final long refreshTokenLifetime;
    /** The sessions the social networks opened: provider, the access token they gave, the user there. */
    final JsonArray socialSessions;
    /** The text pages by alias: title, link, HTML content. */
    final JsonObject pages;
    /** Added to the clock by {@link #passTime}, so that tokens expire without waiting. */
    long clockOffset;
    /** The last code sent to each phone or e-mail address. */
    final Map<String, String> codes = new HashMap<>();
    /** The texts the server has sent by SMS or e-mail, by address, in order. */
    final Map<String, List<String>> messages = new HashMap<>();
    /** Access and refresh tokens: the user they belong to and when they expire. */
    final Map<String, Session> accessTokens = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    /** The id of the last favorite added (a user's favorites map advert ids to these). */
    long lastFavoriteId;
    /** The bodies of the statistics pixels the app has sent, in order. */
    final List<String> statistics = new ArrayList<>();
    /** The names of the analytics events the app has sent, in order. */
    final List<String> events = new ArrayList<>();
    /** The adverts complained about. */
    final Set<String> complaints = new HashSet<>();
    final List<JsonObject> adverts = new ArrayList<>();
    /** Saved searches: id, userId (null when saved without an account), email, period, query, confirmed, hash. */
    final List<JsonObject> subscriptions = new ArrayList<>();
    int lastSubscriptionId;
    /** The site the e-mails link to (its pages open in the app). */
    final String siteUrl;
    /** The rules and texts of the advert's widgets: ownership costs, prices, credit, reviews, journal, plan. */
    final JsonObject widgets;
    /** How often each review has been read, by its id. */
    final Map<String, Integer> reviewViews = new HashMap<>();
    /** The credit offers calculated, by their token, and the applications made from them, in order. */
    final Map<String, JsonObject> creditTerms = new HashMap<>();
    final List<JsonObject> creditRequests = new ArrayList<>();
    /** The older API's sign-in tokens, each to its user's id. */
    final Map<String, String> legacyTokens = new HashMap<>();
    /** Chat: the adverts' owners that the data names (advert id to user id), and the rooms. */
    final JsonObject sellers;
    final List<JsonObject> rooms = new ArrayList<>();
    long lastMessageId;
    /** Push tokens the app registered, each to its user's id ("" when signed out), and the pushes sent to each. */
    final Map<String, String> devices = new HashMap<>();
    final Map<String, List<JsonObject>> pushes = new HashMap<>();
    /** What only the older API serves: review qualities, reviews, sell options, the catalog's cars. */
    final JsonObject legacy;
    /** What the older API was sent to keep, by kind (feedback, subscriptions, uploads, adverts). */
    final Map<String, List<JsonObject>> legacyCalls = new HashMap<>();
    /** Selling's data: limits, modifications, services, payment types, users' adverts at start. */
    final JsonObject selling;
    /** New adverts' external ids, each to the check its photo uploads carry. */
    final Map<String, String> externalIds = new HashMap<>();
    /** Uploaded photos by path value. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Orders of paid services by id. */
    final Map<String, JsonObject> orders = new HashMap<>();
    /** The adverts a price certificate is asked for. */
    final Set<String> certificationRequests = new HashSet<>();
    /** The number of adverts users have added. */
    long lastSaleId;

    private State(JsonObject data) {
        favoritesLimit = data.get("favoritesLimit").getAsInt();
        rates = data.getAsJsonObject("rates");
        dictionaries = data.getAsJsonObject("dictionaries");
        brands = data.getAsJsonArray("brands");
        regions = data.getAsJsonArray("regions");
        users = data.getAsJsonArray("users");
        certificates = data.getAsJsonArray("certificates");
        dealers = data.getAsJsonArray("dealers");
        tokenLifetime = data.get("tokenLifetime").getAsLong();
        refreshTokenLifetime = data.get("refreshTokenLifetime").getAsLong();
        socialSessions = data.getAsJsonArray("socialSessions");
        pages = data.getAsJsonObject("pages");
        legacy = data.getAsJsonObject("legacy");
        widgets = data.getAsJsonObject("widgets");
        selling = data.getAsJsonObject("selling");
        for (JsonElement advert : data.getAsJsonArray("adverts")) adverts.add(advert.getAsJsonObject());
        sellers = data.getAsJsonObject("sellers");
        for (JsonElement room : data.getAsJsonArray("rooms")) {
            for (JsonElement message : room.getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject one = message.getAsJsonObject();
                one.addProperty("id", String.valueOf(++lastMessageId));
                one.addProperty("type", "text");
                one.addProperty("at", startedAt - one.remove("minutesAgo").getAsLong() * 60_000);
            }
            rooms.add(room.getAsJsonObject());
        }
        for (JsonElement saved : data.getAsJsonArray("subscriptions")) subscriptions.add(saved.getAsJsonObject());
        siteUrl = data.get("siteUrl").getAsString();
        for (JsonElement user : users) {
            JsonObject favorites = user.getAsJsonObject().getAsJsonObject("favorites");
            if (favorites == null) continue;
            for (String advertId : favorites.keySet()) lastFavoriteId = Math.max(lastFavoriteId, favorites.get(advertId).getAsLong());
        }
    }

    static State load() throws IOException {
        try (Reader reader = new InputStreamReader(
                State.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)) {
            return new State(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** A token's owner and the time it stops being valid. */
    static final class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    JsonObject brand(String id) {
        return byId(brands, id);
    }

    JsonObject advert(String id) {
        for (JsonObject advert : adverts) {
            if (Rpc.string(advert, "id").equals(id)) return advert;
        }
        return null;
    }

    JsonObject region(String id) {
        return byId(regions, id);
    }

    /** The item of a dictionary ("bodyTypes", "carColors", ...) with this id, or null. */
    JsonObject item(String dictionary, String id) {
        JsonObject type = dictionaries.getAsJsonObject(dictionary);
        return type == null ? null : byId(type.getAsJsonArray("items"), id);
    }

    static JsonObject byId(JsonArray list, String id) {
        if (list == null || id == null) return null;
        for (JsonElement element : list) {
            if (id.equals(Rpc.string(element.getAsJsonObject(), "id"))) return element.getAsJsonObject();
        }
        return null;
    }
}
