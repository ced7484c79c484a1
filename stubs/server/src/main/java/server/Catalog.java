package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Reference data of the replacement server (a stand-in for the app's servers): brands, models,
 * generations, regions, certificates and the partner ("alpha") dealer shown above the results.
 * Everything is read from the data file through {@link State}.
 */
final class Catalog {

    static void register(Rpc rpc, State state) {
        rpc.add("brand.getBrandList", (params, exchange) -> without(state.brands, "models", "origin"));
        rpc.add("model.getModelList", (params, exchange) -> {
            JsonObject brand = state.brand(Rpc.string(params, "brandId"));
            if (brand == null) throw Rpc.Failure.inner("brandId", "Марка не найдена");
            return without(brand.getAsJsonArray("models"), "generations");
        });
        rpc.add("generation.getModelGenerationList", (params, exchange) -> {
            JsonObject brand = state.brand(Rpc.string(params, "brandId"));
            JsonObject model = brand == null ? null
                    : State.byId(brand.getAsJsonArray("models"), Rpc.string(params, "modelId"));
            if (model == null) throw Rpc.Failure.inner("modelId", "Модель не найдена");
            return model.getAsJsonArray("generations");
        });
        rpc.add("kladdr.getPopularKladdrs", (params, exchange) -> regions(state, null));
        rpc.add("kladdr.getKladdrByQuery", (params, exchange) -> {
            String query = Rpc.string(params, "query");
            return regions(state, query == null ? "" : query.trim().toLowerCase());
        });
        rpc.add("dict.getCertificates", (params, exchange) -> success(state.certificates));
        rpc.add("alpha.getAlphaDealer", (params, exchange) -> alphaDealer(state, params, Rpc.base(exchange)));
    }

    /** {"success":true,"data":X}, the reply the InnerResult strategies read. */
    static JsonObject success(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("data", data);
        return result;
    }

    /** Copies of the items without the keys the app does not read. */
    private static JsonArray without(JsonArray items, String... keys) {
        JsonArray copy = new JsonArray();
        for (JsonElement item : items) {
            JsonObject one = item.getAsJsonObject().deepCopy();
            for (String key : keys) one.remove(key);
            copy.add(one);
        }
        return copy;
    }

    /** The popular regions (query null), or those whose name holds the query. */
    private static JsonArray regions(State state, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement element : state.regions) {
            JsonObject region = element.getAsJsonObject();
            boolean fits = query == null ? region.get("popular").getAsBoolean()
                    : Rpc.string(region, "name").toLowerCase().contains(query);
            if (fits) found.add(without(single(region), "popular").get(0));
        }
        return found;
    }

    private static JsonArray single(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    /**
     * The first dealer in one of the regions asked for that sells the brand asked for (any of them
     * when not given), with the count of its adverts; null when none fits.
     */
    private static JsonElement alphaDealer(State state, JsonObject params, String base) {
        JsonElement kladdrIds = params.get("kladdrIds");
        String brandId = Rpc.string(params, "brandId");
        for (JsonElement element : state.dealers) {
            JsonObject dealer = element.getAsJsonObject();
            boolean inRegion = kladdrIds == null || !kladdrIds.isJsonArray()
                    || kladdrIds.getAsJsonArray().contains(dealer.get("kladdr"));
            boolean sellsBrand = brandId == null || dealer.getAsJsonArray("brands").contains(new JsonPrimitive(brandId));
            if (inRegion && sellsBrand) return dealer(state, dealer, base);
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject dealer(State state, JsonObject record, String base) {
        String id = Rpc.string(record, "id");
        int count = 0;
        for (JsonObject advert : state.adverts) {
            if (id.equals(Rpc.string(advert.getAsJsonObject("params"), "dealerId"))) count++;
        }
        JsonObject dealer = new JsonObject();
        dealer.addProperty("dealerId", id);
        for (String key : new String[]{"title", "official", "address", "phone", "schedule"}) {
            dealer.add(key, record.get(key));
        }
        dealer.add("workHours", record.get("workHours"));
        JsonArray photos = new JsonArray();
        for (JsonElement name : record.getAsJsonArray("photos")) {
            photos.add(base + "photos/" + name.getAsString() + "/m.jpg");
        }
        dealer.add("photos", photos);
        dealer.addProperty("advertsCount", count);
        JsonArray stats = new JsonArray();
        stats.add(Search.statistic(base, "dealer=" + id, "show", "impr_alpha"));
        dealer.add("stats", stats);
        return dealer;
    }
}
