package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * An advert's details on the replacement server (a stand-in for the app's servers): the advert
 * itself, its region, similar adverts, the 3D widget and its pages, complaints, the photos as
 * images, and the geocoding of a seller's address from the regions of the data.
 */
final class Details {
    /** Advert field, the dictionary (and params key) that names it, for the details' groups. */
    private static final String[][] TECH = {{"Двигатель", "engineTypes"}, {"Коробка", "gearTypes"},
            {"Привод", "driveTypes"}, {"Кузов", "bodyTypes"}, {"Руль", "wheelTypes"}};

    static void register(Rpc rpc, State state) {
        rpc.add("advert.getAdvertById", (params, exchange) -> {
            JsonObject record = known(state, Rpc.string(params, "advertId"));
            String base = Rpc.base(exchange);
            JsonObject result = new JsonObject();
            result.add("advert", detail(state, record, base));
            JsonArray stats = new JsonArray();
            stats.add(Search.statistic(base, "advert=" + Rpc.string(record, "id"), "show", "impr_advert"));
            stats.add(Search.statistic(base, "phone=" + Rpc.string(record, "id"), "click", "clck_phone"));
            result.add("stats", stats);
            return result;
        });
        rpc.add("advert.getAdvertsByIds", (params, exchange) -> {
            JsonArray adverts = new JsonArray();
            JsonElement ids = params.get("ids");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject record = state.advert(id.getAsString());
                    if (record != null) adverts.add(detail(state, record, Rpc.base(exchange)));
                }
            }
            JsonObject result = new JsonObject();
            result.add("adverts", adverts);
            return result;
        });
        rpc.add("kladdr.getKladdrById", (params, exchange) -> {
            JsonObject region = state.region(Rpc.string(params, "kladdrId"));
            if (region == null) throw Rpc.Failure.error(404, "Регион не найден");
            JsonObject kladdr = new JsonObject();
            kladdr.add("id", region.get("id"));
            kladdr.add("name", region.get("name"));
            return kladdr;
        });
        rpc.add("similarAdverts.getByAdvertId", (params, exchange) ->
                Catalog.success(similar(state, known(state, Rpc.string(params, "advertId")), Rpc.base(exchange))));
        rpc.add("advert.get3d", (params, exchange) -> Catalog.success(widget3d(state,
                known(state, Rpc.string(params, "advertId")), Rpc.base(exchange))));
        rpc.add("complaint.getDailyHash", (params, exchange) -> {
            JsonObject hash = new JsonObject();
            hash.addProperty("dailyHash", dailyHash(state, Rpc.string(params, "docId")));
            return Catalog.success(hash);
        });
        rpc.add("complaint.createComplaint", (params, exchange) -> {
            JsonObject complaint = params.getAsJsonObject("complaint");
            String advertId = Rpc.string(complaint, "objectId");
            known(state, advertId);
            if (!dailyHash(state, advertId).equals(Rpc.string(complaint, "hash"))) {
                throw Rpc.Failure.inner("hash", "Устаревшая форма, обновите страницу");
            }
            if (state.item("complaintTypes", Rpc.string(complaint, "type")) == null) {
                throw Rpc.Failure.inner("type", "Неизвестный тип жалобы");
            }
            if (!state.complaints.add(advertId)) throw Rpc.Failure.inner("objectId", "Жалоба уже отправлена");
            return Catalog.success(JsonNull.INSTANCE);
        });
    }

    /** The pages and images the app loads from the server by GET. */
    static void serve(HttpServer http, State state) {
        http.createContext("/photos/", exchange -> Rpc.send(exchange, 200, "image/png", image(exchange.getRequestURI().getPath())));
        http.createContext("/sizes/", exchange -> Rpc.send(exchange, 200, "image/png", image(exchange.getRequestURI().getPath())));
        http.createContext("/advert/", exchange -> {
            // advert/<id>/3d/<contentType>
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject advert = path.length == 5 && state.advert(path[2]) != null
                    ? Search.advert(state, state.advert(path[2]), Rpc.base(exchange)) : null;
            String title = advert == null ? "Нет такого объявления"
                    : Rpc.string(advert, "brand") + " " + Rpc.string(advert, "model") + ": " + path[4];
            Rpc.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + title + "</h1>"
                    + "<a href=\"#dismiss\">Закрыть</a></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/maps/api/geocode/json", exchange -> Rpc.send(exchange, 200, "application/json; charset=utf-8",
                geocode(state, exchange.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject known(State state, String advertId) throws Rpc.Failure {
        JsonObject record = state.advert(advertId);
        if (record == null) throw Rpc.Failure.error(404, "Объявление не найдено");
        return record;
    }

    /** AdvertDetail: the list advert with its description, owners and groups of characteristics. */
    static JsonObject detail(State state, JsonObject record, String base) {
        JsonObject params = record.getAsJsonObject("params");
        JsonObject advert = Search.advert(state, record, base);
        advert.add("description", record.get("description"));
        advert.addProperty("owners", Rpc.string(params, "owners"));
        advert.addProperty("link", base + "advert/" + Rpc.string(record, "id"));
        JsonArray tech = new JsonArray();
        for (String[] row : TECH) {
            JsonObject item = state.item(row[1], Rpc.string(params, row[1]));
            if (item != null) tech.add(element(row[0], Rpc.string(item, "name"), row[1]));
        }
        tech.add(element("Объём", Rpc.string(params, "engineVol") + " л", "engineVol"));
        tech.add(element("Мощность", Rpc.string(params, "enginePower") + " л.с.", "enginePower"));
        JsonArray options = new JsonArray();
        options.add(element("Растаможен", "1".equals(Rpc.string(params, "isCustoms")) ? "да" : "нет", "isCustoms"));
        options.add(element("Владельцев по ПТС", Rpc.string(params, "owners"), "owners"));
        advert.add("techStruct", group("Технические характеристики", "tech", tech));
        advert.add("options", group("Дополнительно", "options", options));
        return advert;
    }

    private static JsonObject element(String title, String data, String key) {
        JsonObject element = new JsonObject();
        element.addProperty("title", title);
        element.addProperty("data", data);
        element.addProperty("key", key);
        return element;
    }

    private static JsonArray group(String title, String key, JsonArray elements) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.addProperty("key", key);
        group.add("elements", elements);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    /** Other adverts of the same brand, the closest in price first, at most six. */
    private static JsonArray similar(State state, JsonObject record, String base) {
        JsonObject params = record.getAsJsonObject("params");
        long price = params.get("price").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : state.adverts) {
            if (other != record && Search.onSale(other) && Rpc.string(params, "brandId").equals(Rpc.string(other.getAsJsonObject("params"), "brandId"))) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparingLong(other -> Math.abs(other.getAsJsonObject("params").get("price").getAsLong() - price)));
        JsonArray similar = new JsonArray();
        for (JsonObject other : found.subList(0, Math.min(6, found.size()))) similar.add(Search.advert(state, other, base));
        return similar;
    }

    /** The 3D views the advert's model has in the data ("views3d"), and its sizes' pictures. */
    private static JsonObject widget3d(State state, JsonObject record, String base) {
        JsonObject params = record.getAsJsonObject("params");
        JsonObject model = State.byId(state.brand(Rpc.string(params, "brandId")).getAsJsonArray("models"),
                Rpc.string(params, "modelId"));
        JsonArray views = model.has("views3d") ? model.getAsJsonArray("views3d") : new JsonArray();
        JsonObject widget = new JsonObject();
        for (String view : new String[]{"exterior", "interior"}) {
            if (views.contains(new JsonPrimitive(view))) {
                widget.addProperty(view, base + "advert/" + Rpc.string(record, "id") + "/3d/" + view);
            }
        }
        if (views.contains(new JsonPrimitive("sizeView"))) {
            JsonObject sizeView = new JsonObject();
            for (String side : new String[]{"side", "top"}) {
                JsonObject photo = new JsonObject();
                photo.addProperty("image", base + "sizes/" + Rpc.string(model, "id") + "/" + side + ".png");
                photo.addProperty("fullScreen", base + "sizes/" + Rpc.string(model, "id") + "/" + side + "-full.png");
                sizeView.add(side, photo);
            }
            widget.add("sizeView", sizeView);
        }
        return widget;
    }

    /** The same for one advert all day, another the next day. */
    private static String dailyHash(State state, String advertId) {
        return Integer.toHexString((advertId + "/" + System.currentTimeMillis() / 86_400_000L).hashCode());
    }

    /**
     * {status, results:[{geometry:{location:{lat,lng}}}]} for the region named in the address,
     * moved a little by the rest of the address; ZERO_RESULTS when no region is named.
     */
    private static JsonObject geocode(State state, String query) {
        String address = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("address=")) {
                try {
                    address = URLDecoder.decode(pair.substring(8), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonElement element : state.regions) {
            JsonObject region = element.getAsJsonObject();
            // Only the first region whose name occurs in the decoded address gives a result, and
            // at most one result is returned. That result is the region's own coordinates with the
            // same shift added to both latitude and longitude, namely (address.hashCode() % 100) /
            // 2000.0, which lies between -0.0495 and 0.0495 (a remainder of 37 gives 0.0185). The
            // Google Geocoding API that this path imitates geocodes the whole address and can
            // return several results.
            if (address.contains(Rpc.string(region, "name"))) {
                double shift = (address.hashCode() % 100) / 2000.0;
                JsonObject location = new JsonObject();
                location.addProperty("lat", region.get("lat").getAsDouble() + shift);
                location.addProperty("lng", region.get("lng").getAsDouble() + shift);
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.add("geometry", geometry);
                results.add(result);
                break;
            }
        }
        // Only OK and ZERO_RESULTS occur here, and a missing address or key also gives
        // ZERO_RESULTS. The Google service answers a missing address with INVALID_REQUEST and
        // refuses a request without a valid key with REQUEST_DENIED.
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        reply.add("results", results);
        return reply;
    }

    /** A picture of one colour, the colour taken from its path, so each photo looks different. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (path.hashCode() & 0xBFBFBF));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
