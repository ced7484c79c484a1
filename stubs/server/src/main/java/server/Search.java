package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Advert search of the replacement server (a stand-in for the app's servers):
 * advert.getAdvertListByQuery (clearnet default strategy and Spice, both read result as AdvertList)
 * and advert.getAdvertCount (Spice, result is the count). An advert of the data file keeps what
 * the search looks at in "params", under the keys of the app's Query: a list in the query keeps the
 * adverts whose value is in it, {min,max} a range, any other value must be equal. The names the
 * app shows (brand, city, body type, colour...) come from the brands, regions and dictionaries.
 */
final class Search {
    private static final List<String> PAGING = Arrays.asList("page", "pageSize", "searchOrder");
    /** Advert field, the dictionary (and params key) that names it. */
    private static final String[][] NAMED = {{"bodyType", "bodyTypes"}, {"driveType", "driveTypes"},
            {"color", "carColors"}, {"engineType", "engineTypes"}, {"transmission", "gearTypes"},
            {"condition", "carState"}};
    /** Advert field, the params key that holds it. */
    private static final String[][] VALUES = {{"year", "years"}, {"mileage", "mileage"},
            {"engineVol", "engineVol"}, {"enginePower", "enginePower"}, {"new", "type"}};
    private static final String[] PHOTO_SIZES = {"l", "m", "s", "xs", "xl", "original"};

    static void register(Rpc rpc, State state) {
        rpc.add("advert.getAdvertListByQuery", (params, exchange) -> {
            JsonObject query = query(params);
            if (query == null) throw Rpc.Failure.error(-32602, "Invalid params: query");
            return list(state, query, Rpc.base(exchange));
        });
        rpc.add("advert.getAdvertCount", (params, exchange) -> {
            JsonObject query = query(params);
            if (query == null) throw Rpc.Failure.inner("query", "Не заданы параметры поиска");
            return new JsonPrimitive(find(state, query).size());
        });
    }

    private static JsonObject query(JsonObject params) {
        JsonElement query = params.get("query");
        return query != null && query.isJsonObject() ? query.getAsJsonObject() : null;
    }

    /** The adverts that fit every filter of the query, in its searchOrder ("key-asc"/"key-desc"). */
    static List<JsonObject> find(State state, JsonObject query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject advert : state.adverts) {
            if (onSale(advert) && fits(state, advert, query)) found.add(advert);
        }
        String order = Rpc.string(query, "searchOrder");
        if (order == null || !order.contains("-")) order = "hoursAgo-asc";
        String key = order.substring(0, order.lastIndexOf('-'));
        Comparator<JsonObject> byKey = Comparator.comparingDouble(advert -> number(params(advert), key));
        found.sort(order.endsWith("-desc") ? byKey.reversed() : byKey);
        return found;
    }

    private static boolean fits(State state, JsonObject advert, JsonObject query) {
        JsonObject params = params(advert);
        for (String key : query.keySet()) {
            JsonElement wanted = query.get(key);
            if (wanted.isJsonNull() || PAGING.contains(key)
                    || wanted.isJsonPrimitive() && wanted.getAsString().isEmpty()) continue;
            if (!fits(state, advert, params, key, wanted)) return false;
        }
        return true;
    }

    private static boolean fits(State state, JsonObject advert, JsonObject params, String key, JsonElement wanted) {
        String have = Rpc.string(params, key);
        switch (key) {
            case "photo":
                return advert.getAsJsonArray("photos").size() > 0;
            case "pts": // at most this many owners, "0" any
                return "0".equals(wanted.getAsString()) || number(params, "owners") <= wanted.getAsDouble();
            case "publication": // published on or after this "yyyy.MM.dd"
                return day("yyyy.MM.dd", state, params).compareTo(wanted.getAsString()) >= 0;
            case "brandOrigin":
                return wanted.getAsString().equals(Rpc.string(state.brand(Rpc.string(params, "brandId")), "origin"));
        }
        if (wanted.isJsonArray()) {
            if (wanted.getAsJsonArray().size() == 0) return true;
            for (JsonElement one : wanted.getAsJsonArray()) {
                if (!one.isJsonNull() && one.getAsString().equals(have)) return true;
            }
            return false;
        }
        if (wanted.isJsonObject()) {
            String min = Rpc.string(wanted.getAsJsonObject(), "min");
            String max = Rpc.string(wanted.getAsJsonObject(), "max");
            double value = number(params, key);
            return have != null && (min == null || min.isEmpty() || value >= Double.parseDouble(min))
                    && (max == null || max.isEmpty() || value <= Double.parseDouble(max));
        }
        return wanted.getAsString().equals(have);
    }

    /** AdvertList: one page of the found adverts (page from 0, pageSize adverts a page). */
    static JsonObject list(State state, JsonObject query, String base) {
        List<JsonObject> found = find(state, query);
        long page = query.has("page") ? Math.max(0, query.get("page").getAsLong()) : 0;
        int size = query.has("pageSize") ? query.get("pageSize").getAsInt() : 15;
        if (size <= 0) size = 15;
        JsonArray adverts = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (long i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            JsonObject advert = advert(state, found.get((int) i), base);
            adverts.add(advert);
            ids.append(ids.length() == 0 ? "" : ",").append(Rpc.string(advert, "id"));
        }
        JsonArray stats = new JsonArray();
        stats.add(statistic(base, "page=" + page + "&ids=" + ids, "show", "impr_search"));
        JsonObject list = new JsonObject();
        list.addProperty("advertCount", found.size());
        list.add("adverts", adverts);
        list.addProperty("currentPage", page);
        list.addProperty("pageCount", (found.size() + size - 1) / size);
        list.addProperty("subscriptionTitle", title(state, query));
        list.add("stats", stats);
        return list;
    }

    /** The Advert the app parses, built from a data file advert. */
    static JsonObject advert(State state, JsonObject record, String base) {
        JsonObject params = params(record);
        JsonObject brand = state.brand(Rpc.string(params, "brandId"));
        JsonObject model = State.byId(brand.getAsJsonArray("models"), Rpc.string(params, "modelId"));
        String city = Rpc.string(state.region(Rpc.string(params, "kladdr")), "name");
        JsonObject advert = new JsonObject();
        advert.addProperty("id", Rpc.string(record, "id"));
        advert.addProperty("actualizationDate", day("dd.MM.yyyy HH:mm", state, params));
        advert.addProperty("brandId", Rpc.string(brand, "id"));
        advert.addProperty("brand", Rpc.string(brand, "name"));
        advert.addProperty("modelId", Rpc.string(model, "id"));
        advert.addProperty("model", Rpc.string(model, "name"));
        JsonObject generation = State.byId(model.getAsJsonArray("generations"), Rpc.string(params, "generationId"));
        advert.addProperty("generationId", Rpc.string(generation, "id"));
        advert.addProperty("generation", Rpc.string(generation, "value"));
        JsonObject pseudoModel = State.byId(model.getAsJsonArray("pseudoModels"), Rpc.string(params, "pseudoModelId"));
        advert.addProperty("pseudoModel", Rpc.string(pseudoModel, "name"));
        if (params.has("certificateIds")) advert.addProperty("certificateId", params.get("certificateIds").getAsLong());
        advert.addProperty("kladdrId", Rpc.string(params, "kladdr"));
        advert.addProperty("city", city);
        for (String[] named : NAMED) {
            advert.addProperty(named[0], Rpc.string(state.item(named[1], Rpc.string(params, named[1])), "name"));
        }
        advert.addProperty("colorCode", Rpc.string(state.item("carColors", Rpc.string(params, "carColors")), "hex"));
        for (String[] value : VALUES) advert.addProperty(value[0], Rpc.string(params, value[1]));
        advert.addProperty("seller", "1".equals(Rpc.string(params, "sellers")) ? "individual" : "autosalon");
        advert.addProperty("commentsEnabled", "1".equals(Rpc.string(params, "sellers")));
        advert.addProperty("isCustom", "1".equals(Rpc.string(params, "isCustoms")));
        advert.addProperty("isCreditable", Widgets.Credit.creditable(state, params));
        advert.addProperty("statusId", record.has("status") ? Rpc.string(record, "status") : "1");
        if (record.has("sold")) advert.addProperty("status", "sold");
        advert.add("userAdvertId", record.get("userAdvertId"));
        advert.addProperty("views", Rpc.string(record, "views"));
        long rub = params.get("price").getAsLong();
        JsonObject prices = new JsonObject();
        prices.addProperty("RUR", rub);
        for (String currency : new String[]{"USD", "EUR"}) {
            prices.addProperty(currency, rub / state.rates.get(currency).getAsLong());
        }
        advert.add("prices", prices);
        JsonArray photos = new JsonArray();
        for (JsonElement name : record.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            for (String size : PHOTO_SIZES) {
                photo.addProperty(size, base + "photos/" + name.getAsString() + "/" + size + ".jpg");
            }
            photos.add(photo);
        }
        advert.add("photos", photos);
        JsonObject contacts = record.getAsJsonObject("contacts").deepCopy();
        contacts.addProperty("city", city);
        advert.add("contacts", contacts);
        return advert;
    }

    /** The search's title: brand, model and region of the query, or all adverts. */
    static String title(State state, JsonObject query) {
        JsonObject brand = state.brand(Rpc.string(query, "brandId"));
        StringBuilder title = new StringBuilder(brand == null ? "Все автомобили" : Rpc.string(brand, "name"));
        if (brand != null && query.has("modelId")) {
            JsonObject model = State.byId(brand.getAsJsonArray("models"), Rpc.string(query, "modelId"));
            if (model != null) title.append(' ').append(Rpc.string(model, "name"));
        }
        JsonArray kladdr = query.has("kladdr") && query.get("kladdr").isJsonArray() ? query.getAsJsonArray("kladdr") : null;
        if (kladdr != null && kladdr.size() == 1) {
            JsonObject region = state.region(kladdr.get(0).getAsString());
            if (region != null) title.append(", ").append(Rpc.string(region, "name"));
        }
        return title.toString();
    }

    private static JsonObject params(JsonObject advert) {
        return advert.getAsJsonObject("params");
    }

    private static double number(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    /** When the advert was published, counted back from the start by its "hoursAgo". */
    private static String day(String pattern, State state, JsonObject params) {
        long hours = (long) number(params, "hoursAgo");
        return new SimpleDateFormat(pattern).format(new Date(state.startedAt - hours * 3_600_000L));
    }

    /** Whether the advert is on sale: published (Selling) and not sold (a "sold" record). */
    static boolean onSale(JsonObject record) {
        return !record.has("sold") && !Selling.hidden(record);
    }

    /** A Statistic: the pixel the app posts st_params to, at this server's /stats. */
    static JsonObject statistic(String base, String params, String type, String target) {
        JsonObject stat = new JsonObject();
        stat.addProperty("st_params", params);
        stat.addProperty("url", base + "stats");
        stat.addProperty("event_type", type);
        stat.addProperty("event_target", target);
        return stat;
    }
}
