package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Selling on the replacement server (a stand-in for the app's servers): the dictionaries of a new
 * advert (years, bodies, doors, seats, modifications of a model, "selling.modifications" of the
 * data file), external ids and the photo upload, adding and editing an advert, a user's adverts
 * (publish, pause, delete, refresh), paid services and their orders, the average price, the
 * position in the search and the price certificate. A user's advert is a record of
 * State.adverts with its owner, status ("1" published, "6" paused, "0" waiting for payment) and
 * the advert as the app sent it ("edit"); search shows the published ones only.
 * Payment is a billing service, which is not rebuilt: its page (/payment/{order}) answers that the
 * order is not paid, until a test marks it paid with ReplacementServer.pay; the page then sends the
 * app on to payment-processing?status=success, and the order's services are in force.
 */
final class Selling {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern YEARS = Pattern.compile("(\\d{4})–(\\d{4}|н\\.в\\.)");
    private static final String PAY_TO_PUBLISH = "6";
    private static final String FAULT_PAY = "53";
    private static final String FAULT_PAUSED = "8";
    /** Param of the advert (search key), key of the advert the app sends. */
    private static final String[][] PARAMS = {{"brandId", "brand"}, {"modelId", "model"}, {"pseudoModelId", "pseudoModel"},
            {"kladdr", "region"}, {"bodyTypes", "bodyType"}, {"driveTypes", "driveType"}, {"doorsNum", "doorsNum"},
            {"seatsCount", "seatsNum"}, {"carColors", "color"}, {"engineTypes", "engineType"}, {"gearTypes", "transmission"},
            {"carState", "carState"}, {"wheelTypes", "wheelType"}, {"isCustoms", "custom"}};
    private static final String[][] NUMBERS = {{"years", "year"}, {"mileage", "milage"}, {"price", "price"},
            {"engineVol", "volume"}, {"enginePower", "power"}, {"owners", "owner"}};

    static void register(Rpc rpc, State state) {
        for (JsonElement seed : state.selling.getAsJsonArray("adverts")) {
            JsonObject record = seed.getAsJsonObject().deepCopy();
            record.addProperty("externalId", newExternalId(state).get("externalId").getAsString());
            try {
                fill(state, record, record.getAsJsonObject("edit"));
            } catch (Rpc.Failure e) {
                throw new IllegalStateException("selling.adverts: " + e.getMessage());
            }
            state.adverts.add(record);
        }
        rpc.add("advert.getAdvertInfo", (params, exchange) -> {
            JsonObject query = params.getAsJsonObject("query");
            String type = Rpc.string(params, "infoType");
            if (!"all".equals(type)) return info(state, query, type);
            JsonObject all = new JsonObject();
            for (String one : new String[]{"years", "bodytypes", "doorsNum", "seatsNum", "modifications"}) {
                all.add(one, info(state, query, one));
            }
            return all;
        });
        rpc.add("user.canAddAdvert", (params, exchange) -> {
            String owner = Rpc.string(Accounts.user(state, exchange), "id");
            if (mine(state, owner).size() >= state.selling.get("advertsLimit").getAsInt()) {
                throw Rpc.Failure.inner("limit", "Можно разместить не больше " + state.selling.get("advertsLimit")
                        + " объявлений. Удалите ненужные.");
            }
            return new JsonPrimitive(true);
        });
        rpc.add("user.changeEmail", (params, exchange) -> {
            // The contact e-mail the last step of a new advert gives, when it is another than the account's.
            JsonObject user = Accounts.user(state, exchange);
            String email = Rpc.string(params, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Rpc.Failure.inner("email", "Неверный e-mail");
            if (Accounts.byLogin(state, email) != null) throw Rpc.Failure.inner("email", "Эта почта уже занята");
            user.addProperty("email", email);
            return new JsonPrimitive(true);
        });
        rpc.add("advert.getExternalIdForNewAdvert", (params, exchange) -> newExternalId(state));
        rpc.add("advert.addAdvert", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            String owner = Rpc.string(user, "id");
            if (mine(state, owner).size() >= state.selling.get("advertsLimit").getAsInt()) {
                throw Rpc.Failure.inner("limit", "Достигнут предел числа объявлений");
            }
            JsonObject created = params.getAsJsonObject("advert");
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(6000 + (++state.lastSaleId)));
            record.addProperty("userAdvertId", String.valueOf(7000 + state.lastSaleId));
            record.addProperty("owner", owner);
            record.addProperty("views", "0");
            String externalId = externalIdOf(created);
            record.addProperty("externalId", externalId != null ? externalId : Rpc.string(newExternalId(state), "externalId"));
            boolean free = mine(state, owner).size() < state.selling.get("freeAdverts").getAsInt();
            setStatus(record, free ? "1" : "0", free ? null : FAULT_PAY, "Размещение объявления платное");
            fill(state, record, created);
            state.adverts.add(record);
            return ids(record);
        });
        rpc.add("advert.updateAdvert", (params, exchange) -> {
            JsonObject created = params.getAsJsonObject("advert");
            String externalId = Rpc.string(created, "externalId");
            JsonObject record = null;
            for (JsonObject advert : mine(state, Rpc.string(Accounts.user(state, exchange), "id"))) {
                if (externalId != null && externalId.equals(Rpc.string(advert, "externalId"))) record = advert;
            }
            if (record == null) throw Rpc.Failure.inner("externalId", "Объявление не найдено");
            fill(state, record, created);
            return ids(record);
        });
        rpc.add("advert.getAdvertForEdit", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            JsonObject record = state.advert(Rpc.string(params, "advertId"));
            if (record == null || !Rpc.string(user, "id").equals(Rpc.string(record, "owner"))) {
                throw Rpc.Failure.error(403, "Это не ваше объявление");
            }
            JsonObject edit = record.getAsJsonObject("edit").deepCopy();
            edit.addProperty("externalId", Rpc.string(record, "externalId"));
            edit.addProperty("check", state.externalIds.get(Rpc.string(record, "externalId")));
            edit.addProperty("generation", Rpc.string(record.getAsJsonObject("params"), "generationId"));
            edit.add("photos", record.get("photos"));
            edit.addProperty("mediaUrl", Rpc.base(exchange) + "uploads/");
            edit.add("email", user.get("email"));
            return edit;
        });
        rpc.add("vas.getServicesByAdvertId", (params, exchange) ->
                Catalog.success(services(state, known(state, "id", Rpc.string(params, "advertId")))));
        rpc.add("advert.getUserAdverts", (params, exchange) -> {
            String owner = Rpc.string(Accounts.user(state, exchange), "id");
            if (!owner.equals(Rpc.string(params, "userId"))) throw Rpc.Failure.error(403, "Чужие объявления");
            JsonArray adverts = new JsonArray();
            for (JsonObject record : mine(state, owner)) {
                JsonObject one = new JsonObject();
                one.add("userAdvertId", record.get("userAdvertId"));
                one.add("advert", Details.detail(state, record, Rpc.base(exchange)));
                one.add("services", services(state, record));
                one.addProperty("allowBuyAnonymous", true);
                JsonArray faults = new JsonArray();
                for (JsonElement fault : record.getAsJsonArray("faults")) {
                    JsonObject comment = new JsonObject();
                    comment.add("comment", fault);
                    faults.add(comment);
                }
                one.add("faults", faults);
                adverts.add(one);
            }
            JsonObject data = new JsonObject();
            data.add("adverts", adverts);
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.addProperty("advertsCount", adverts.size());
            return result;
        });
        rpc.add("advert.actualizeAdverts", (params, exchange) -> {
            for (JsonObject record : mine(state, Rpc.string(Accounts.user(state, exchange), "id"))) {
                if ("1".equals(Rpc.string(record, "status"))) record.getAsJsonObject("params").addProperty("hoursAgo", hoursAgo(state));
            }
            return new JsonPrimitive(true);
        });
        rpc.add("advert.publishAdvert", (params, exchange) -> {
            JsonObject record = own(state, exchange, params);
            if (needsPayment(record)) throw Rpc.Failure.inner("payment", "Размещение объявления платное, оплатите его");
            setStatus(record, "1", null, null);
            return new JsonPrimitive(true);
        });
        rpc.add("advert.unPublishAdvert", (params, exchange) -> {
            JsonObject record = own(state, exchange, params);
            if (!"1".equals(Rpc.string(record, "status"))) throw Rpc.Failure.inner("status", "Объявление не опубликовано");
            setStatus(record, "6", FAULT_PAUSED, "Снято с публикации");
            return new JsonPrimitive(true);
        });
        rpc.add("advert.deleteAdvert", (params, exchange) -> {
            JsonObject record = own(state, exchange, params);
            String fault = Rpc.string(params, "fault");
            if (fault != null && state.item("faults", fault) == null) throw Rpc.Failure.inner("fault", "Неизвестная причина");
            state.adverts.remove(record);
            return new JsonPrimitive(true);
        });
        rpc.add("vas.recurringByServiceEnabled", (params, exchange) -> recurring(state, exchange, params, true));
        rpc.add("vas.recurringByServiceDisabled", (params, exchange) -> recurring(state, exchange, params, false));
        rpc.add("vas.getPaymentType", (params, exchange) -> {
            JsonObject types = state.selling.getAsJsonObject("paymentTypes").deepCopy();
            for (Map.Entry<String, JsonElement> type : types.entrySet()) {
                for (Map.Entry<String, JsonElement> child : type.getValue().getAsJsonObject().getAsJsonObject("children").entrySet()) {
                    JsonObject payment = child.getValue().getAsJsonObject();
                    payment.addProperty("url", Rpc.base(exchange) + "payment/info/" + Rpc.string(payment, "externalCode"));
                }
            }
            return types;
        });
        rpc.add("vas.createOrder", (params, exchange) -> {
            JsonObject record = own(state, exchange, params);
            JsonArray ids = params.getAsJsonArray("serviceIds");
            if (ids == null || ids.size() == 0) throw Rpc.Failure.inner("serviceIds", "Не выбраны услуги");
            for (JsonElement id : ids) {
                JsonObject service = service(state, record, id.getAsString());
                if (service.get("isPackage").getAsBoolean()) throw Rpc.Failure.inner("serviceIds", "Пакет заказывается отдельно");
            }
            long price = 0;
            for (JsonElement id : ids) price += service(state, record, id.getAsString()).get("price").getAsLong();
            return order(state, record, ids, price);
        });
        rpc.add("vas.createPackageOrder", (params, exchange) -> {
            JsonObject record = own(state, exchange, params);
            JsonObject service = service(state, record, Rpc.string(params, "serviceId"));
            if (!service.get("isPackage").getAsBoolean()) throw Rpc.Failure.inner("serviceId", "Это не пакет услуг");
            JsonArray ids = new JsonArray();
            ids.add(service.get("id"));
            if ("true".equals(Rpc.string(params, "addAnonymous"))) ids.add(4);
            return order(state, record, ids, service.get("price").getAsLong());
        });
        rpc.add("vas.payOrder", (params, exchange) -> {
            JsonObject order = state.orders.get(String.valueOf(Rpc.string(params, "orderId")));
            if (order == null) throw Rpc.Failure.inner("orderId", "Заказ не найден");
            String system = Rpc.string(params, "paymentSystem");
            if (!state.selling.getAsJsonObject("paymentTypes").toString().contains("\"" + system + "\"")) {
                throw Rpc.Failure.inner("paymentSystem", "Способ оплаты недоступен");
            }
            order.addProperty("system", system);
            order.addProperty("recurring", "true".equals(Rpc.string(params, "paymentRecurring")));
            JsonObject result = new JsonObject();
            result.addProperty("redirectUrl", Rpc.base(exchange) + "payment/" + Rpc.string(order, "id"));
            return result;
        });
        rpc.add("avgPrice.getByCustomParams", (params, exchange) -> {
            long sum = 0;
            int count = 0;
            String region = Rpc.string(params, "kladdrId");
            for (JsonObject record : state.adverts) {
                JsonObject advert = Search.advert(state, record, "");
                String model = String.valueOf(Rpc.string(params, "model"));
                if (!hidden(record) && Rpc.string(advert, "brand").equals(Rpc.string(params, "brand"))
                        && model.startsWith(Rpc.string(advert, "model"))
                        && (region == null || "0".equals(region) || region.equals(Rpc.string(advert, "kladdrId")))) {
                    sum += record.getAsJsonObject("params").get("price").getAsLong();
                    count++;
                }
            }
            if (count == 0) throw Rpc.Failure.inner("model", "Нет объявлений для оценки цены");
            return Catalog.success(new JsonPrimitive(Math.round(sum / (double) count / 1000) * 1000));
        });
        rpc.add("advert.getAdvertPosition", (params, exchange) -> {
            JsonObject record = known(state, "id", Rpc.string(params, "advertId"));
            JsonObject query = new JsonObject();
            query.add("brandId", record.getAsJsonObject("params").get("brandId"));
            query.add("modelId", record.getAsJsonObject("params").get("modelId"));
            JsonObject result = new JsonObject();
            result.addProperty("position", Search.find(state, query).indexOf(record) + 1);
            return result;
        });
        rpc.add("internalCertification.checkPossibility", (params, exchange) -> {
            JsonObject possibility = new JsonObject();
            possibility.addProperty("possibility", certifiable(state, known(state, "id", Rpc.string(params, "advertId"))));
            return Catalog.success(possibility);
        });
        rpc.add("internalCertification.createRequest", (params, exchange) -> {
            JsonObject record = known(state, "id", Rpc.string(params, "advertId"));
            if (!Rpc.string(Accounts.user(state, exchange), "id").equals(Rpc.string(record, "owner"))) {
                throw Rpc.Failure.error(403, "Это не ваше объявление");
            }
            if (!certifiable(state, record)) throw Rpc.Failure.inner("advertId", "Оценка в этом регионе не проводится");
            if (!state.certificationRequests.add(Rpc.string(record, "id"))) {
                throw Rpc.Failure.inner("advertId", "Заявка на оценку уже принята");
            }
            return Catalog.success(new JsonPrimitive(true));
        });
    }

    /** The photo upload, the uploaded photos, and the billing service's pages. */
    static void serve(HttpServer http, State state) {
        http.createContext("/int/controls/upload-image/", exchange -> {
            Map<String, byte[]> parts = multipart(exchange);
            String id = text(parts.get("id"));
            byte[] image = parts.get("image");
            if (image == null || id == null || !text(parts.get("check")).equals(state.externalIds.get(id))) {
                Rpc.send(exchange, 403, "application/json", new byte[0]);
                return;
            }
            String value = id + "/" + (state.uploads.size() + 1) + ".png";
            state.uploads.put(value, image);
            JsonObject reply = new JsonObject();
            reply.addProperty("value", value);
            Rpc.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/uploads/", exchange -> {
            byte[] image = state.uploads.get(exchange.getRequestURI().getPath().substring("/uploads/".length()));
            Rpc.send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
        });
        http.createContext("/payment/", exchange -> {
            String orderId = exchange.getRequestURI().getPath().substring("/payment/".length());
            JsonObject order = state.orders.get(orderId);
            if (orderId.startsWith("info/")) {
                page(exchange, 200, "Оплата через " + orderId.substring(5), "Деньги списываются сразу, услуги включаются после оплаты.");
            } else if (order == null) {
                page(exchange, 404, "Заказ не найден", "");
            } else if (order.get("paid").getAsBoolean()) {
                exchange.getResponseHeaders().set("Location", Rpc.base(exchange) + "payment-processing?status=success&order=" + orderId);
                Rpc.send(exchange, 302, "text/html", new byte[0]);
            } else {
                page(exchange, 200, "Заказ " + orderId + ": " + order.get("price") + " ₽", "Ожидает оплаты");
            }
        });
        http.createContext("/payment-processing", exchange -> page(exchange, 200, "Оплата", ""));
    }

    /** Marks the order paid, as the billing service does once the buyer has paid, and puts its services in force. */
    static void pay(State state, String orderId) {
        JsonObject order = state.orders.get(orderId);
        JsonObject record = state.advert(Rpc.string(order, "advertId"));
        order.addProperty("paid", true);
        for (JsonElement id : order.getAsJsonArray("services")) {
            JsonObject service = State.byId(state.selling.getAsJsonArray("services"), id.getAsString());
            if (PAY_TO_PUBLISH.equals(id.getAsString())) {
                setStatus(record, "1", null, null);
                record.getAsJsonObject("params").addProperty("hoursAgo", hoursAgo(state));
            }
            List<JsonElement> included = new ArrayList<>();
            included.add(id);
            if (service.has("services")) service.getAsJsonArray("services").forEach(included::add);
            for (JsonElement one : included) {
                JsonObject active = new JsonObject();
                active.addProperty("until", state.now() + service.get("days").getAsLong() * 86_400_000L);
                active.addProperty("recurring", order.get("recurring").getAsBoolean()
                        && State.byId(state.selling.getAsJsonArray("services"), one.getAsString()).get("hasRecurring").getAsBoolean());
                part(record, "services").add(one.getAsString(), active);
            }
        }
    }

    /** Unpublished adverts are not found by search. */
    static boolean hidden(JsonObject record) {
        String status = Rpc.string(record, "status");
        return status != null && !"1".equals(status);
    }

    /** The values of one kind (years, bodytypes, doorsNum, seatsNum, modifications) for the model, year, body and doors asked. */
    private static JsonObject info(State state, JsonObject query, String type) throws Rpc.Failure {
        JsonObject brand = state.brand(Rpc.string(query, "brandId"));
        JsonObject model = brand == null ? null : State.byId(brand.getAsJsonArray("models"), Rpc.string(query, "modelId"));
        if (model == null) throw Rpc.Failure.inner("modelId", "Модель не найдена");
        String year = Rpc.string(query, "year");
        JsonObject found = new JsonObject();
        if ("years".equals(type)) {
            TreeSet<Integer> years = new TreeSet<>();
            for (JsonElement generation : model.getAsJsonArray("generations")) {
                int[] range = years(state, generation.getAsJsonObject());
                for (int one = range[0]; one <= range[1]; one++) years.add(one);
            }
            for (int one : years) found.addProperty(String.valueOf(one), String.valueOf(one));
            return found;
        }
        for (JsonElement element : state.selling.getAsJsonArray("modifications")) {
            JsonObject modification = element.getAsJsonObject();
            JsonObject generation = State.byId(model.getAsJsonArray("generations"), Rpc.string(modification, "generationId"));
            if (generation == null || !Rpc.string(model, "id").equals(Rpc.string(modification, "modelId"))
                    || year == null || Integer.parseInt(year) < years(state, generation)[0]
                    || Integer.parseInt(year) > years(state, generation)[1]) continue;
            String body = Rpc.string(modification, "bodyType");
            String doors = Rpc.string(modification, "doorsNum");
            if ("bodytypes".equals(type)) {
                found.addProperty(body, Rpc.string(state.item("bodyTypes", body), "name"));
            } else if (body.equals(Rpc.string(query, "bodyId")) && "doorsNum".equals(type)) {
                found.addProperty(doors, doors);
            } else if (body.equals(Rpc.string(query, "bodyId")) && doors.equals(Rpc.string(query, "doorsNum"))) {
                if ("seatsNum".equals(type)) found.addProperty(Rpc.string(modification, "seatsNum"), Rpc.string(modification, "seatsNum"));
                if ("modifications".equals(type)) {
                    JsonObject one = modification.deepCopy();
                    one.remove("id");
                    one.remove("modelId");
                    one.addProperty("modificationId", Rpc.string(modification, "id"));
                    one.add("generationTitle", generation.get("value"));
                    part(found, Rpc.string(generation, "id")).add(Rpc.string(modification, "id"), one);
                }
            }
        }
        if ("modifications".equals(type)) found.addProperty("forget", true);
        return found;
    }

    /** The first and last year of a generation, from its name ("I (2018–н.в.)": 2018 to this year). */
    private static int[] years(State state, JsonObject generation) {
        Matcher range = YEARS.matcher(Rpc.string(generation, "value"));
        if (!range.find()) return new int[]{0, -1};
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(state.now());
        int last = range.group(2).startsWith("н") ? now.get(Calendar.YEAR) : Integer.parseInt(range.group(2));
        return new int[]{Integer.parseInt(range.group(1)), last};
    }

    /** Sets the record from the advert the app sent: the search's params, contacts, description and photos. */
    private static void fill(State state, JsonObject record, JsonObject created) throws Rpc.Failure {
        JsonObject brand = state.brand(Rpc.string(created, "brand"));
        JsonObject model = brand == null ? null : State.byId(brand.getAsJsonArray("models"), Rpc.string(created, "model"));
        if (model == null) throw Rpc.Failure.inner("model", "Не указана модель");
        if (state.region(Rpc.string(created, "region")) == null) throw Rpc.Failure.inner("region", "Не указан регион");
        JsonArray phones = created.getAsJsonObject("phone").getAsJsonArray("phone-number");
        if (phones.size() == 0 || !phones.get(0).getAsString().matches("\\+?7\\d{10}")) {
            throw Rpc.Failure.inner("phone", "Неверный номер телефона");
        }
        JsonObject params = record.has("params") ? record.getAsJsonObject("params") : new JsonObject();
        for (String[] param : PARAMS) params.add(param[0], created.get(param[1]));
        for (String[] number : NUMBERS) {
            String value = Rpc.string(created, number[1]);
            try {
                // The owners' last choice (the app's pts_list) is "4 и более", four or more: kept as 4.
                value = value.replace(" и более", "");
                params.addProperty(number[0], value.contains(".") ? (Number) Double.parseDouble(value) : (Number) Long.parseLong(value));
            } catch (NumberFormatException | NullPointerException e) {
                throw Rpc.Failure.inner(number[1], "Неверное значение: " + number[1]);
            }
        }
        if (params.get("price").getAsDouble() <= 0) throw Rpc.Failure.inner("price", "Укажите цену");
        JsonObject modification = State.byId(state.selling.getAsJsonArray("modifications"), Rpc.string(created, "modification"));
        params.add("generationId", modification == null ? null : modification.get("generationId"));
        params.addProperty("type", "0");
        params.addProperty("sellers", "1");
        if (!params.has("hoursAgo")) params.addProperty("hoursAgo", hoursAgo(state));
        record.add("params", params);
        JsonArray photos = new JsonArray();
        JsonObject sent = created.has("photos") ? created.getAsJsonObject("photos") : new JsonObject();
        for (int key = 0; key <= 12; key++) {
            String photo = Rpc.string(sent, String.valueOf(key));
            if (photo == null) continue;
            if (!state.uploads.containsKey(photo)) throw Rpc.Failure.inner("photos", "Фотография не загружена");
            photos.add(photo);
        }
        record.add("photos", photos);
        record.addProperty("description", Rpc.string(created, "more"));
        JsonObject contacts = new JsonObject();
        contacts.addProperty("seller", Rpc.string(created, "contact"));
        JsonObject phone = new JsonObject();
        phone.add("phone", phones.get(0));
        phone.addProperty("time", "");
        JsonArray list = new JsonArray();
        list.add(phone);
        contacts.add("phones", list);
        contacts.addProperty("address", Rpc.string(created, "showPlace"));
        contacts.addProperty("anonymous", false);
        record.add("contacts", contacts);
        record.add("edit", created);
    }

    /** Publication time of an advert published now, in the data's "hours before the start". */
    private static double hoursAgo(State state) {
        return -(state.now() - state.startedAt) / 3_600_000.0;
    }

    /** A new advert's external id, and the check its photo uploads must carry. */
    private static JsonObject newExternalId(State state) {
        String externalId = String.valueOf(1_000_000 + state.externalIds.size() + 1);
        String check = Long.toHexString(RANDOM.nextLong());
        state.externalIds.put(externalId, check);
        JsonObject result = new JsonObject();
        result.addProperty("externalId", externalId);
        result.addProperty("check", check);
        return result;
    }

    private static String externalIdOf(JsonObject created) {
        JsonObject photos = created.getAsJsonObject("photos");
        for (Map.Entry<String, JsonElement> photo : photos == null ? new JsonObject().entrySet() : photos.entrySet()) {
            return photo.getValue().getAsString().split("/")[0];
        }
        return Rpc.string(created, "externalId");
    }

    private static JsonObject ids(JsonObject record) {
        JsonObject result = new JsonObject();
        result.add("advertId", record.get("id"));
        result.add("userAdvertId", record.get("userAdvertId"));
        return result;
    }

    private static void setStatus(JsonObject record, String status, String faultId, String faultText) {
        record.addProperty("status", status);
        JsonArray faults = new JsonArray();
        if (faultId != null) {
            JsonObject fault = new JsonObject();
            fault.addProperty("faultId", faultId);
            fault.addProperty("faultText", faultText);
            faults.add(fault);
        }
        record.add("faults", faults);
    }

    private static boolean needsPayment(JsonObject record) {
        return record.getAsJsonArray("faults").toString().contains("\"" + FAULT_PAY + "\"");
    }

    private static boolean certifiable(State state, JsonObject record) {
        return "1".equals(Rpc.string(record, "status"))
                && state.selling.getAsJsonArray("certificationRegions").contains(record.getAsJsonObject("params").get("kladdr"));
    }

    /** The user's adverts, newest first. */
    private static List<JsonObject> mine(State state, String owner) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : state.adverts) {
            if (owner.equals(Rpc.string(record, "owner"))) mine.add(0, record);
        }
        return mine;
    }

    private static JsonObject known(State state, String key, String id) throws Rpc.Failure {
        for (JsonObject record : state.adverts) {
            if (id != null && id.equals(Rpc.string(record, key)) && record.has("owner")) return record;
        }
        throw Rpc.Failure.inner("advertId", "Объявление не найдено");
    }

    /** The advert ("advertId" is its userAdvertId) of the user whose token the call carries. */
    private static JsonObject own(State state, HttpExchange exchange, JsonObject params) throws Rpc.Failure {
        JsonObject record = known(state, "userAdvertId", Rpc.string(params, "advertId"));
        if (!Rpc.string(Accounts.user(state, exchange), "id").equals(Rpc.string(record, "owner"))) {
            throw Rpc.Failure.error(403, "Это не ваше объявление");
        }
        return record;
    }

    /** Every service with what it is for this advert: in force (until when, renewed or not), or to be bought. */
    private static JsonArray services(State state, JsonObject record) {
        JsonArray services = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        for (JsonElement element : state.selling.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject().deepCopy();
            JsonObject active = part(record, "services").getAsJsonObject(Rpc.string(service, "id"));
            boolean inForce = active != null && active.get("until").getAsLong() > state.now();
            service.addProperty("active", inForce);
            service.addProperty("endDate", inForce ? day.format(new Date(active.get("until").getAsLong())) : null);
            service.addProperty("recurring", inForce && active.get("recurring").getAsBoolean());
            service.addProperty("buyable", PAY_TO_PUBLISH.equals(Rpc.string(service, "id"))
                    ? needsPayment(record) : !inForce && !needsPayment(record));
            service.remove("days");
            services.add(service);
        }
        return services;
    }

    private static JsonObject service(State state, JsonObject record, String id) throws Rpc.Failure {
        for (JsonElement service : services(state, record)) {
            if (String.valueOf(id).equals(Rpc.string(service.getAsJsonObject(), "id"))) {
                if (!service.getAsJsonObject().get("buyable").getAsBoolean()) {
                    throw Rpc.Failure.inner("serviceId", "Услуга уже подключена или недоступна");
                }
                return service.getAsJsonObject();
            }
        }
        throw Rpc.Failure.inner("serviceId", "Нет такой услуги");
    }

    /** A new unpaid order of these services (a package's incognito a gift) for the advert. */
    private static JsonObject order(State state, JsonObject record, JsonArray ids, long price) {
        JsonObject order = new JsonObject();
        String id = String.valueOf(9000 + state.orders.size() + 1);
        order.addProperty("id", id);
        order.add("advertId", record.get("id"));
        order.add("services", ids);
        order.addProperty("price", price);
        order.addProperty("paid", false);
        order.addProperty("recurring", false);
        state.orders.put(id, order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", id);
        return result;
    }

    private static JsonElement recurring(State state, HttpExchange exchange, JsonObject params, boolean on) throws Rpc.Failure {
        JsonObject record = own(state, exchange, params);
        String id = Rpc.string(params, "serviceId");
        JsonObject active = part(record, "services").getAsJsonObject(String.valueOf(id));
        JsonObject service = State.byId(state.selling.getAsJsonArray("services"), id);
        if (active == null || active.get("until").getAsLong() <= state.now() || !service.get("hasRecurring").getAsBoolean()) {
            throw Rpc.Failure.inner("serviceId", "Автопродление этой услуги недоступно");
        }
        active.addProperty("recurring", on);
        return new JsonPrimitive(true);
    }

    private static JsonObject part(JsonObject object, String key) {
        if (!object.has(key)) object.add(key, new JsonObject());
        return object.getAsJsonObject(key);
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] body = read(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String text(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8);
    }

    private static void page(HttpExchange exchange, int status, String title, String text) throws IOException {
        Widgets.page(exchange, status, title, "<p>" + text + "</p>");
    }
}
