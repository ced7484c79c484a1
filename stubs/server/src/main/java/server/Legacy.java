/*
 * One context under /int/api/ takes the method name from the path, with the prefix and trailing
 * slash removed. It merges the query parameters with a form or multipart body, and a body value
 * replaces a query value of the same name, before a switch on the method name. The JSON "key"
 * parameter is parsed before the switch and carries the search filters that most data methods
 * read. Failures travel as Refused, whose status is 200 in most cases so the error sits in the
 * body; only the token check and an unknown method change the HTTP status. Submitted feedback,
 * subscriptions, uploads and adverts are stored in State by kind, and their counts form the
 * returned URL or id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The older version's API (network/AMHTTPClient) in the replacement server (a stand-in for the
 * app's servers): GET and form POST under /int/api/{method}/, every reply
 * {"response":{"result":1,...}}, or "result":0 with "errors":[{code,desc}]. An unknown method
 * answers HTTP 404, a call without a valid token HTTP 403. Brands, models, regions and adverts are
 * the data file's own; its "legacy" key holds what only this API serves (review qualities and
 * reviews, the sell options, the catalog's cars with their 3D views).
 */
final class Legacy {

    /** A failed call: its HTTP status and the error it reports. */
    private static final class Refused extends Exception {
        final int status;
        final int code;

        Refused(int status, int code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }
    }

    static void register(HttpServer http, State state) {
        http.createContext("/int/api/", exchange -> answer(state, exchange));
    }

    private static void answer(State state, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().replaceAll("^/int/api/|/$", "");
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            params.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
        } else if (body.length > 0) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        int status = 200;
        JsonObject response = new JsonObject();
        try {
            response.addProperty("result", 1);
            answer(state, method, params, Rpc.base(exchange), exchange, response);
        } catch (Refused refused) {
            status = refused.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", refused.code);
            error.addProperty("desc", refused.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(error);
            response = new JsonObject();
            response.addProperty("result", 0);
            response.add("errors", errors);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        Rpc.send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(State state, String method, Map<String, String> params, String base,
                               HttpExchange exchange, JsonObject response) throws Refused {
        JsonObject key = key(params);
        switch (method) {
            case "sign_in": {
                JsonObject user = user(state, params.get("login"), params.get("password"));
                if (user == null) throw new Refused(200, 1, "Неверный логин или пароль");
                response.addProperty("token", token(state, user));
                break;
            }
            case "sign_up": {
                String email = params.get("email");
                if (email == null || !email.matches(".+@.+\\..+") || blank(params.get("password"))) {
                    throw new Refused(200, 2, "Укажите e-mail и пароль");
                }
                for (JsonElement user : state.users) {
                    if (email.equals(Rpc.string(user.getAsJsonObject(), "email"))) {
                        throw new Refused(200, 3, "Этот e-mail уже зарегистрирован");
                    }
                }
                JsonObject user = new JsonObject();
                user.addProperty("id", String.valueOf(1001 + state.users.size()));
                user.addProperty("email", email);
                user.addProperty("password", params.get("password"));
                state.users.add(user);
                response.addProperty("token", token(state, user));
                break;
            }
            case "token":
                response.addProperty("data", state.legacyTokens.containsKey(params.get("token")));
                break;
            case "get_external_id":
                response.addProperty("data", signedIn(state, params) + "-" + System.nanoTime());
                break;
            case "send_user_feedback":
                if (blank(params.get("name")) || blank(params.get("email")) || blank(params.get("message"))) {
                    throw new Refused(200, 2, "Заполните имя, e-mail и сообщение");
                }
                keep(state, "feedback", params);
                break;
            case "subscribe":
                if (params.get("email") == null || !params.get("email").matches(".+@.+\\..+")) {
                    throw new Refused(200, 2, "Неверный e-mail");
                }
                keep(state, "subscriptions", params);
                break;
            case "cities":
                response.add("data", cities(state, params.get("query")));
                break;
            case "brands":
                response.add("data", brands(state));
                break;
            case "models":
                response.add("data", models(state, known(state, key)));
                break;
            case "model":
                response.add("data", modelInfo(state, key));
                break;
            case "bodyTypes":
                response.add("data", bodyTypes(state, key));
                break;
            case "colors": {
                JsonArray colors = new JsonArray();
                for (JsonElement item : state.dictionaries.getAsJsonObject("carColors").getAsJsonArray("items")) {
                    JsonObject color = named(item.getAsJsonObject());
                    color.addProperty("hexcode", Rpc.string(item.getAsJsonObject(), "hex").substring(1));
                    colors.add(color);
                }
                response.add("data", colors);
                break;
            }
            case "modifications":
                response.add("data", key.has("generation") ? catalogModifications(state, key) : sellModifications(state, key));
                break;
            case "modification":
                response.add("data", modification(state, params.get("modification")));
                break;
            case "auto_options":
                response.add("data", state.legacy.get("options"));
                break;
            case "autos":
                response.add("data", generations(state, key, base));
                break;
            case "auto_images": {
                JsonObject auto = State.byId(state.legacy.getAsJsonArray("catalogAutos"), params.get("id"));
                if (auto == null) throw new Refused(200, 4, "Нет такого автомобиля");
                JsonArray photos = new JsonArray();
                for (int i = 1; i <= auto.get("images").getAsInt(); i++) {
                    photos.add(photo(base + "photos/catalog/" + params.get("id"), String.valueOf(i)));
                }
                response.add("data", photos);
                break;
            }
            case "adverts": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject record : state.adverts) {
                    if (fits(record.getAsJsonObject("params"), key)) found.add(record);
                }
                response.addProperty("count", found.size());
                if (!"1".equals(params.get("nodata"))) {
                    JsonArray page = new JsonArray();
                    for (JsonObject record : page(found, params)) page.add(advert(state, record, base));
                    response.add("data", page);
                }
                break;
            }
            case "advert": {
                JsonObject record = state.advert(params.get("advert"));
                if (record == null) throw new Refused(200, 4, "Объявление не найдено");
                response.add("data", advert(state, record, base));
                break;
            }
            case "adverts_summary": {
                int all = 0;
                int fresh = 0;
                for (JsonObject record : state.adverts) {
                    JsonObject advertParams = record.getAsJsonObject("params");
                    if (params.get("region") == null || params.get("region").equals(Rpc.string(advertParams, "kladdr"))) {
                        all++;
                        if ("1".equals(Rpc.string(advertParams, "type"))) fresh++;
                    }
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("all", all);
                summary.addProperty("new", fresh);
                summary.addProperty("used", all - fresh);
                response.add("data", summary);
                break;
            }
            case "upload_image": {
                if (blank(params.get("externalId")) || !params.containsKey("image")) {
                    throw new Refused(200, 2, "Нет фотографии");
                }
                keep(state, "uploads", params);
                response.addProperty("data", base + "photos/uploads/" + params.get("externalId") + "/" + state.legacyCalls.get("uploads").size());
                break;
            }
            case "add_advert": {
                String userId = signedIn(state, params);
                for (String required : new String[]{"externalId", "brand", "model", "year", "price", "region", "contact"}) {
                    if (blank(params.get(required))) throw new Refused(200, 2, "Не заполнено поле " + required);
                }
                params.put("user", userId);
                keep(state, "adverts", params);
                response.addProperty("data", String.valueOf(9000 + state.legacyCalls.get("adverts").size()));
                break;
            }
            case "reviews": {
                List<JsonObject> found = reviews(state, key);
                response.addProperty("count", found.size());
                JsonArray page = new JsonArray();
                if (!"1".equals(params.get("nodata"))) {
                    for (JsonObject review : page(found, params)) page.add(review(state, review, base));
                }
                response.add("data", page);
                break;
            }
            case "review": {
                JsonObject review = State.byId(state.legacy.getAsJsonArray("reviews"), params.get("review"));
                if (review == null) throw new Refused(200, 4, "Отзыв не найден");
                response.add("data", review(state, review, base));
                break;
            }
            case "review_qualities":
                response.add("data", qualities(state, key));
                break;
            case "review_quotes": {
                JsonObject quotes = new JsonObject();
                quotes.add("quotes", quotes(state, key, params));
                response.add("data", quotes);
                break;
            }
            case "get_stats_cookie":
                exchange.getResponseHeaders().add("Set-Cookie", "stuid=" + UUID.randomUUID() + "; Path=/");
                break;
            case "stats":
                if (blank(params.get("key")) || blank(params.get("target")) || blank(params.get("stuid"))) {
                    throw new Refused(200, 2, "Нет ключа, цели или сессии");
                }
                state.statistics.add("key=" + params.get("key") + "&target=" + params.get("target"));
                break;
            default:
                throw new Refused(404, 404, "Метод не найден: " + method);
        }
    }

    /** A new token of the older API for this user. */
    private static String token(State state, JsonObject user) {
        String token = "t" + (state.legacyTokens.size() + 1) + "-" + Rpc.string(user, "id");
        state.legacyTokens.put(token, Rpc.string(user, "id"));
        return token;
    }

    /** The id of the user whose token the call gives; HTTP 403 without one. */
    private static String signedIn(State state, Map<String, String> params) throws Refused {
        String userId = state.legacyTokens.get(params.get("token"));
        if (userId == null) throw new Refused(403, 403, "Нет доступа");
        return userId;
    }

    /** The user whose e-mail or phone is the login and whose password matches, or null. */
    private static JsonObject user(State state, String login, String password) {
        for (JsonElement element : state.users) {
            JsonObject user = element.getAsJsonObject();
            boolean known = login != null && (login.equals(Rpc.string(user, "email")) || login.equals(Rpc.string(user, "phone")));
            if (known && Rpc.string(user, "password").equals(password)) return user;
        }
        return null;
    }

    private static void keep(State state, String kind, Map<String, String> params) {
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) kept.addProperty(param.getKey(), param.getValue());
        state.legacyCalls.computeIfAbsent(kind, k -> new ArrayList<>()).add(kept);
    }

    /** The regions as the older API lists cities: all of the popular ones, or those whose name holds the query. */
    private static JsonArray cities(State state, String query) {
        JsonArray cities = new JsonArray();
        for (JsonElement element : state.regions) {
            JsonObject region = element.getAsJsonObject();
            boolean wanted = query == null ? region.get("popular").getAsBoolean()
                    : Rpc.string(region, "name").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
            if (wanted) {
                JsonObject city = named(region);
                city.addProperty("type", Rpc.string(region, "type"));
                cities.add(city);
            }
        }
        return cities;
    }

    private static JsonArray brands(State state) {
        JsonArray brands = new JsonArray();
        for (JsonElement element : state.brands) {
            JsonObject brand = element.getAsJsonObject();
            JsonObject item = named(brand);
            item.addProperty("popular", brand.get("isPopular").getAsBoolean());
            item.addProperty("isNew", brand.get("isNew").getAsBoolean());
            boolean has3d = false;
            for (JsonElement model : brand.getAsJsonArray("models")) has3d |= has3d(state, model.getAsJsonObject());
            item.addProperty("has3d", has3d);
            brands.add(item);
        }
        return brands;
    }

    private static JsonArray models(State state, JsonObject brand) {
        JsonArray models = new JsonArray();
        for (JsonElement element : brand.getAsJsonArray("models")) {
            JsonObject item = named(element.getAsJsonObject());
            item.addProperty("has3d", has3d(state, element.getAsJsonObject()));
            models.add(item);
        }
        return models;
    }

    /** Whether a catalog car of one of this model's generations has a 3D view. */
    private static boolean has3d(State state, JsonObject model) {
        for (JsonObject auto : autos(state, model)) {
            if (auto.has("colors")) return true;
        }
        return false;
    }

    private static List<JsonObject> autos(State state, JsonObject model) {
        List<JsonObject> autos = new ArrayList<>();
        for (JsonElement generation : model.getAsJsonArray("generations")) {
            for (JsonElement auto : state.legacy.getAsJsonArray("catalogAutos")) {
                if (Rpc.string(auto.getAsJsonObject(), "generationId").equals(Rpc.string(generation.getAsJsonObject(), "id"))) {
                    autos.add(auto.getAsJsonObject());
                }
            }
        }
        return autos;
    }

    /** The brand the key names; an error when there is none. */
    private static JsonObject known(State state, JsonObject key) throws Refused {
        JsonObject brand = state.brand(Rpc.string(key, "brand"));
        if (brand == null) throw new Refused(200, 4, "Нет такой марки");
        return brand;
    }

    /** The model the key names; an error when there is none. */
    private static JsonObject model(State state, JsonObject key) throws Refused {
        JsonObject model = State.byId(known(state, key).getAsJsonArray("models"), Rpc.string(key, "model"));
        if (model == null) throw new Refused(200, 4, "Нет такой модели");
        return model;
    }

    /** The adverts of the model the key names. */
    private static List<JsonObject> adverts(State state, JsonObject key) throws Refused {
        String modelId = Rpc.string(model(state, key), "id");
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonObject record : state.adverts) {
            if (modelId.equals(Rpc.string(record.getAsJsonObject("params"), "modelId"))) adverts.add(record);
        }
        return adverts;
    }

    /** What the model is sold with: the earliest year, and the bodies, engines and gearboxes of its adverts. */
    private static JsonObject modelInfo(State state, JsonObject key) throws Refused {
        Map<String, Map<String, JsonObject>> used = new LinkedHashMap<>();
        String[][] lists = {{"bodies", "bodyTypes"}, {"engine_types", "engineTypes"}, {"transmissions", "gearTypes"}};
        int minYear = Integer.MAX_VALUE;
        for (JsonObject record : adverts(state, key)) {
            JsonObject params = record.getAsJsonObject("params");
            minYear = Math.min(minYear, params.get("years").getAsInt());
            for (String[] list : lists) {
                String id = Rpc.string(params, list[1]);
                used.computeIfAbsent(list[0], k -> new LinkedHashMap<>()).put(id, named(state.item(list[1], id)));
            }
        }
        JsonObject info = new JsonObject();
        if (minYear < Integer.MAX_VALUE) info.addProperty("min_year", minYear);
        for (String[] list : lists) {
            JsonArray items = new JsonArray();
            for (JsonObject item : used.getOrDefault(list[0], new HashMap<>()).values()) items.add(item);
            info.add(list[0], items);
        }
        return info;
    }

    /** The model's body types with their doors, as its adverts give them. */
    private static JsonArray bodyTypes(State state, JsonObject key) throws Refused {
        Map<String, JsonObject> bodies = new LinkedHashMap<>();
        for (JsonObject record : adverts(state, key)) {
            JsonObject params = record.getAsJsonObject("params");
            JsonObject bodyType = named(state.item("bodyTypes", Rpc.string(params, "bodyTypes")));
            JsonObject body = new JsonObject();
            body.addProperty("name", Rpc.string(bodyType, "name") + ", " + Rpc.string(params, "doorsNum") + " дв.");
            body.addProperty("doorsNum", params.get("doorsNum").getAsInt());
            body.add("bodyType", bodyType);
            bodies.put(Rpc.string(body, "name"), body);
        }
        JsonArray list = new JsonArray();
        bodies.values().forEach(list::add);
        return list;
    }

    /** A modification as its advert describes it: engine, power, gearbox and drive; its id is the first advert's. */
    private static JsonObject modification(State state, JsonObject record) {
        JsonObject params = record.getAsJsonObject("params");
        JsonObject modification = new JsonObject();
        modification.addProperty("id", Rpc.string(record, "id"));
        String gear = Rpc.string(state.item("gearTypes", Rpc.string(params, "gearTypes")), "name");
        modification.addProperty("name", Rpc.string(params, "engineVol") + " " + gear + " (" + Rpc.string(params, "enginePower") + " л.с.)");
        modification.addProperty("engine", Rpc.string(state.item("engineTypes", Rpc.string(params, "engineTypes")), "name"));
        modification.addProperty("drive", Rpc.string(state.item("driveTypes", Rpc.string(params, "driveTypes")), "name"));
        modification.addProperty("power", Rpc.string(params, "enginePower"));
        modification.addProperty("volume", Rpc.string(params, "engineVol"));
        modification.addProperty("gear", gear);
        modification.addProperty("price", Rpc.string(params, "price"));
        return modification;
    }

    /** The modifications of the adverts that fit, one of each name, by generation (sell form: body, doors and year narrow them). */
    private static JsonArray sellModifications(State state, JsonObject key) throws Refused {
        JsonArray blocks = new JsonArray();
        for (JsonElement generation : model(state, key).getAsJsonArray("generations")) {
            Map<String, JsonObject> modifications = new LinkedHashMap<>();
            for (JsonObject record : adverts(state, key)) {
                JsonObject params = record.getAsJsonObject("params");
                boolean fits = Rpc.string(generation.getAsJsonObject(), "id").equals(Rpc.string(params, "generationId"))
                        && (!key.has("bodytype") || Rpc.string(key, "bodytype").equals(Rpc.string(params, "bodyTypes")))
                        && (!key.has("doorsnum") || Rpc.string(key, "doorsnum").equals(Rpc.string(params, "doorsNum")))
                        && (!key.has("year") || key.get("year").getAsInt() >= params.get("years").getAsInt() - 3);
                if (fits) {
                    JsonObject modification = modification(state, record);
                    modifications.putIfAbsent(Rpc.string(modification, "name"), modification);
                }
            }
            if (modifications.isEmpty()) continue;
            JsonObject block = new JsonObject();
            block.addProperty("id", Rpc.string(generation.getAsJsonObject(), "id"));
            block.addProperty("name", Rpc.string(generation.getAsJsonObject(), "value"));
            JsonArray list = new JsonArray();
            modifications.values().forEach(list::add);
            block.add("modifications", list);
            blocks.add(block);
        }
        return blocks;
    }

    /** The catalog's form: the modifications of one generation, as [{modifications:[[...]]}]. */
    private static JsonArray catalogModifications(State state, JsonObject key) throws Refused {
        JsonArray modifications = new JsonArray();
        for (JsonElement block : sellModifications(state, key)) {
            if (Rpc.string(block.getAsJsonObject(), "id").equals(Rpc.string(key, "generation"))) {
                modifications = block.getAsJsonObject().getAsJsonArray("modifications");
            }
        }
        JsonArray nested = new JsonArray();
        nested.add(modifications);
        JsonObject item = new JsonObject();
        item.add("modifications", nested);
        JsonArray data = new JsonArray();
        data.add(item);
        return data;
    }

    /** A modification's characteristics and equipment, in groups of {key, value}, from its advert. */
    private static JsonArray modification(State state, String id) throws Refused {
        JsonObject record = state.advert(id);
        if (record == null) throw new Refused(200, 4, "Нет такой модификации");
        JsonObject described = modification(state, record);
        JsonObject params = record.getAsJsonObject("params");
        JsonObject characteristics = new JsonObject();
        characteristics.add("Двигатель", pairs("Тип", Rpc.string(described, "engine"), "Объём, л", Rpc.string(described, "volume"),
                "Мощность, л.с.", Rpc.string(described, "power")));
        characteristics.add("Трансмиссия", pairs("Коробка", Rpc.string(described, "gear"), "Привод", Rpc.string(described, "drive")));
        JsonObject equipment = new JsonObject();
        equipment.add("Кузов", pairs("Тип", Rpc.string(state.item("bodyTypes", Rpc.string(params, "bodyTypes")), "name"),
                "Дверей", Rpc.string(params, "doorsNum"), "Мест", Rpc.string(params, "seatsCount")));
        JsonObject inner = new JsonObject();
        inner.add("characteristics", characteristics);
        inner.add("equipment", equipment);
        JsonObject outer = new JsonObject();
        outer.add("modification", inner);
        JsonObject item = new JsonObject();
        item.add("modification", outer);
        JsonArray data = new JsonArray();
        data.add(item);
        return data;
    }

    private static JsonArray pairs(String... keysAndValues) {
        JsonArray pairs = new JsonArray();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", keysAndValues[i]);
            pair.addProperty("value", keysAndValues[i + 1]);
            pairs.add(pair);
        }
        return pairs;
    }

    /** The model's generations with the catalog's cars of each, their photos and 3D views at this server. */
    private static JsonArray generations(State state, JsonObject key, String base) throws Refused {
        JsonObject model = model(state, key);
        List<JsonObject> adverts = adverts(state, key);
        JsonArray generations = new JsonArray();
        for (JsonElement element : model.getAsJsonArray("generations")) {
            JsonObject generation = element.getAsJsonObject();
            JsonArray autos = new JsonArray();
            for (JsonObject auto : autos(state, model)) {
                if (!Rpc.string(auto, "generationId").equals(Rpc.string(generation, "id"))) continue;
                String id = Rpc.string(auto, "id");
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "type", "min_price", "max_price", "isNew"}) {
                    if (auto.has(field)) item.add(field, auto.get(field));
                }
                item.addProperty("object_id", id);
                item.add("photo", photo(base + "photos/catalog/" + id, "1"));
                item.add("icon", photo(base + "photos/catalog/" + id, "1"));
                item.addProperty("has3d", auto.has("colors"));
                int count = 0;
                for (JsonObject record : adverts) {
                    if (Rpc.string(generation, "id").equals(Rpc.string(record.getAsJsonObject("params"), "generationId"))) count++;
                }
                item.addProperty("modifications_count", count);
                if (auto.has("colors")) {
                    JsonArray bodies = new JsonArray();
                    for (JsonElement colorId : auto.getAsJsonArray("colors")) {
                        JsonObject body = new JsonObject();
                        JsonObject color = new JsonObject();
                        color.addProperty("colorId", colorId.getAsInt());
                        color.addProperty("iconUrl", base + "photos/colors/" + colorId.getAsString() + ".png");
                        body.add("color", color);
                        body.addProperty("path", base + "photos/3d/" + id + "/" + colorId.getAsString() + "/%@.png");
                        body.addProperty("default", bodies.size() == 0);
                        bodies.add(body);
                    }
                    JsonObject wheels = new JsonObject();
                    wheels.addProperty("iconUrl", base + "photos/wheels/" + id + ".png");
                    wheels.addProperty("path", base + "photos/3d/" + id + "/wheels/%@.png");
                    JsonArray wheelsList = new JsonArray();
                    wheelsList.add(wheels);
                    JsonObject exterior = new JsonObject();
                    exterior.add("bodies", bodies);
                    exterior.add("wheels", wheelsList);
                    item.add("exterior", exterior);
                    item.addProperty("interior", base + "photos/pano/" + id + "/%@/%@.jpg");
                } else {
                    item.add("exterior", new JsonArray());
                }
                autos.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Rpc.string(generation, "id"));
            item.addProperty("name", Rpc.string(generation, "value"));
            item.add("autos", autos);
            generations.add(item);
        }
        return generations;
    }

    private static JsonObject photo(String path, String hash) {
        JsonObject photo = new JsonObject();
        photo.addProperty("path", path);
        photo.addProperty("hash", hash);
        JsonArray sizes = new JsonArray();
        for (String size : new String[]{"s", "m", "l"}) sizes.add(size);
        photo.add("sizes", sizes);
        return photo;
    }

    /** Whether an advert's params fit the older search key: brand, model, region, bodies, years and prices. */
    private static boolean fits(JsonObject params, JsonObject key) {
        String[][] equal = {{"brand", "brandId"}, {"model", "modelId"}, {"region", "kladdr"}, {"bodies", "bodyTypes"}};
        for (String[] pair : equal) {
            JsonElement wanted = key.get(pair[0]);
            if (wanted == null || "0".equals(Rpc.string(key, pair[0]))) continue;
            JsonArray allowed = wanted.isJsonArray() ? wanted.getAsJsonArray() : new JsonArray();
            if (!wanted.isJsonArray()) allowed.add(wanted);
            boolean found = false;
            for (JsonElement one : allowed) found |= one.getAsString().equals(Rpc.string(params, pair[1]));
            if (!found) return false;
        }
        String[][] ranges = {{"min_year", "max_year", "years"}, {"min_price", "max_price", "price"}};
        for (String[] range : ranges) {
            double value = params.get(range[2]).getAsDouble();
            if (key.has(range[0]) && value < key.get(range[0]).getAsDouble()) return false;
            if (key.has(range[1]) && value > key.get(range[1]).getAsDouble()) return false;
        }
        return true;
    }

    /** An advert in the older API's form, its names taken from the current one's. */
    private static JsonObject advert(State state, JsonObject record, String base) {
        JsonObject current = Search.advert(state, record, base);
        JsonObject params = record.getAsJsonObject("params");
        JsonObject advert = new JsonObject();
        advert.addProperty("id", Rpc.string(record, "id"));
        advert.addProperty("year", params.get("years").getAsInt());
        advert.addProperty("views", Integer.parseInt(Rpc.string(record, "views")));
        advert.addProperty("date", Rpc.string(current, "actualizationDate"));
        advert.addProperty("brand", Rpc.string(current, "brand") + " " + Rpc.string(current, "model"));
        advert.addProperty("price", Rpc.string(params, "price"));
        advert.addProperty("link", state.siteUrl + "advert/" + Rpc.string(record, "id"));
        advert.addProperty("body", Rpc.string(current, "bodyType"));
        advert.addProperty("doors_num", Rpc.string(params, "doorsNum"));
        advert.addProperty("color", Rpc.string(current, "color"));
        advert.addProperty("color_effect", "");
        boolean fresh = "1".equals(Rpc.string(params, "type"));
        advert.addProperty("condition", fresh ? "новый" : Rpc.string(current, "condition"));
        advert.addProperty("transmission", Rpc.string(current, "transmission"));
        advert.addProperty("mileage", Rpc.string(params, "mileage"));
        advert.addProperty("engine_vol", Rpc.string(params, "engineVol"));
        advert.addProperty("engine_type", Rpc.string(current, "engineType"));
        advert.addProperty("engine_power", Rpc.string(params, "enginePower"));
        advert.addProperty("drivetype", Rpc.string(current, "driveType"));
        advert.addProperty("wheel", Rpc.string(state.item("wheelTypes", Rpc.string(params, "wheelTypes")), "name"));
        advert.add("additional", record.get("description"));
        advert.addProperty("vip", false);
        advert.addProperty("vip_block", false);
        advert.addProperty("haggle", false);
        advert.addProperty("cleared", !"1".equals(Rpc.string(params, "isCustoms")));
        advert.addProperty("warranty", fresh);
        advert.addProperty("owners", Rpc.string(params, "owners"));
        advert.addProperty("modification", Rpc.string(modification(state, record), "name"));
        advert.addProperty("city", Rpc.string(current, "city"));
        JsonArray photos = new JsonArray();
        for (JsonElement name : record.getAsJsonArray("photos")) photos.add(photo(base + "photos/" + name.getAsString(), "1"));
        advert.add("photos", photos);
        return advert;
    }

    /** The reviews that fit the key: brand, model, body and years. */
    private static List<JsonObject> reviews(State state, JsonObject key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.legacy.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            JsonObject params = new JsonObject();
            params.add("brandId", review.get("brandId"));
            params.add("modelId", review.get("modelId"));
            params.add("bodyTypes", review.get("body"));
            params.add("years", review.get("year"));
            params.addProperty("price", 0);
            JsonObject reviewKey = key.deepCopy();
            reviewKey.remove("region");
            if (fits(params, reviewKey)) found.add(review);
        }
        return found;
    }

    /** A review in the older API's form: its car's names, its photos at this server. */
    private static JsonObject review(State state, JsonObject review, String base) {
        JsonObject brand = state.brand(Rpc.string(review, "brandId"));
        JsonObject model = State.byId(brand.getAsJsonArray("models"), Rpc.string(review, "modelId"));
        JsonObject item = review.deepCopy();
        item.remove("qualities");
        item.addProperty("name", Rpc.string(brand, "name") + " " + Rpc.string(model, "name"));
        item.addProperty("type", Rpc.string(state.item("bodyTypes", Rpc.string(review, "body")), "name"));
        item.addProperty("link", state.siteUrl + "reviews/" + Rpc.string(review, "id"));
        JsonArray photos = new JsonArray();
        for (int i = 1; i <= review.get("photos").getAsInt(); i++) {
            photos.add(photo(base + "photos/reviews/" + Rpc.string(review, "id"), String.valueOf(i)));
        }
        item.add("photos", photos);
        return item;
    }

    /** Each quality the fitting reviews mark: its pluses and minuses, and which outweighs ("~" for a tie); at most five with "short". */
    private static JsonArray qualities(State state, JsonObject key) {
        List<JsonObject> ratings = new ArrayList<>();
        for (JsonElement element : state.legacy.getAsJsonArray("qualities")) {
            int plus = 0;
            int minus = 0;
            for (JsonObject review : reviews(state, key)) {
                for (JsonElement mark : review.getAsJsonArray("qualities")) {
                    if (!Rpc.string(mark.getAsJsonObject(), "quality").equals(Rpc.string(element.getAsJsonObject(), "id"))) continue;
                    if ("+".equals(Rpc.string(mark.getAsJsonObject(), "sign"))) plus++;
                    else minus++;
                }
            }
            if (plus + minus == 0) continue;
            JsonObject rating = named(element.getAsJsonObject());
            rating.addProperty("count_advantages", plus);
            rating.addProperty("count_disadvantages", minus);
            rating.addProperty("type", plus > minus ? "+" : plus < minus ? "-" : "~");
            ratings.add(rating);
        }
        ratings.sort((a, b) -> votes(b) - votes(a));
        JsonArray list = new JsonArray();
        for (JsonObject rating : ratings.subList(0, key.has("short") ? Math.min(5, ratings.size()) : ratings.size())) list.add(rating);
        return list;
    }

    private static int votes(JsonObject rating) {
        return rating.get("count_advantages").getAsInt() + rating.get("count_disadvantages").getAsInt();
    }

    /** One page of the quotes on the key's quality from the fitting reviews: all, the pluses (1) or the minuses (2). */
    private static JsonArray quotes(State state, JsonObject key, Map<String, String> params) {
        String wanted = new String[]{null, "+", "-"}[key.has("display_qualities") ? key.get("display_qualities").getAsInt() : 0];
        List<JsonObject> quotes = new ArrayList<>();
        for (JsonObject review : reviews(state, key)) {
            JsonObject named = review(state, review, "");
            for (JsonElement element : review.getAsJsonArray("qualities")) {
                JsonObject mark = element.getAsJsonObject();
                if (!Rpc.string(mark, "quality").equals(Rpc.string(key, "quality"))) continue;
                if (wanted != null && !wanted.equals(Rpc.string(mark, "sign"))) continue;
                JsonObject quote = new JsonObject();
                quote.add("text", mark.get("text"));
                quote.add("type", mark.get("sign"));
                quote.addProperty("date", Rpc.string(review, "date").split(" ")[0]);
                quote.add("brand", named.get("name"));
                quote.add("year", review.get("year"));
                quote.add("body", named.get("type"));
                quote.add("engine_volume", review.get("engine"));
                quote.add("gear", review.get("transmission"));
                quote.add("review_id", review.get("id"));
                quotes.add(quote);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject quote : page(quotes, params)) page.add(quote);
        return page;
    }

    /** The page the call asks for ("page" from 0, "pageSize"), or all when it asks for none. */
    private static <T> List<T> page(List<T> items, Map<String, String> params) {
        if (params.get("pageSize") == null) return items;
        int size = Integer.parseInt(params.get("pageSize"));
        int from = Math.min(items.size(), Integer.parseInt(params.getOrDefault("page", "0")) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    /** {id, name} of a data item, the id a number where it is one. */
    private static JsonObject named(JsonObject item) {
        JsonObject named = new JsonObject();
        String id = Rpc.string(item, "id");
        named.add("id", id != null && id.matches("\\d+") ? new JsonPrimitive(Long.parseLong(id)) : new JsonPrimitive(String.valueOf(id)));
        named.addProperty("name", Rpc.string(item, "name"));
        return named;
    }

    private static JsonObject key(Map<String, String> params) throws Refused {
        String key = params.get("key");
        if (key == null || key.isEmpty() || "null".equals(key)) return new JsonObject();
        try {
            return new JsonParser().parse(key).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(200, 2, "Неверный ключ: " + key);
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /** The parts of a multipart body by name: a text part's value, a file part's size in bytes. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            boolean file = part.substring(0, split).contains("filename=");
            String decoded = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), file ? String.valueOf(value.length()) : decoded);
        }
        return parts;
    }

    /** The pairs of a query string or a form body, decoded. */
    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> pairs = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return pairs;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                pairs.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return pairs;
    }
}
