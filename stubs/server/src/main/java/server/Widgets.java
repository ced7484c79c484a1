/*
 * Registers RPC handlers and two GET pages that compute the advert widgets from the advert records
 * and the "widgets" section of State, with no outside call. Handlers find the advert, review or
 * article by id and wrap the result with Catalog.success. Mailed texts are only appended to
 * state.messages under their address. The credit calls only work in order: calculateCredit keeps
 * terms under a token, getRequestFormLink turns them into a request with a UUID, and the form's
 * POST adds income and sentAt. Only after that POST can status, sign-in and the request list see
 * the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

/**
 * The advert's widgets on the replacement server (a stand-in for the app's servers): cost of
 * ownership, price statistics of similar adverts, the depreciation forecast, the liquidity
 * rating, owner reviews and their quotes, expert articles of the journal, the buyer's plan and the
 * contract by e-mail, and the bank's car credit (calculator, application form, decision, the
 * user's requests). Each answer is computed from the advert and the "widgets" part of the data.
 */
final class Widgets {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Rpc rpc, State state) {
        rpc.add("tco.getCosts", (params, exchange) -> Catalog.success(costs(state, advert(state, params, "advertId"), params)));
        rpc.add("deprice.getPrices", (params, exchange) -> {
            JsonObject result = new JsonObject();
            result.add("prices", depreciation(state, advert(state, params, "advertId"), params.get("countYears").getAsInt()));
            return Catalog.success(result);
        });
        rpc.add("liquidity.getById", (params, exchange) -> Catalog.success(liquidity(state, advert(state, params, "id"))));
        rpc.add("pricestat.getPrices", (params, exchange) -> {
            JsonObject result = new JsonObject();
            result.add("prices", priceStat(state, advert(state, params, "advertId"), params, Rpc.base(exchange)));
            return Catalog.success(result);
        });
        rpc.add("review.getQualities", (params, exchange) -> Catalog.success(qualities(state, params)));
        rpc.add("review.getQuotations", (params, exchange) -> quotations(state, params));
        rpc.add("review.getById", (params, exchange) -> {
            JsonObject review = byKey(state.widgets.getAsJsonArray("reviews"), "id", Rpc.string(params, "id"));
            if (review == null) throw Rpc.Failure.inner("id", "Отзыв не найден");
            JsonObject views = new JsonObject();
            views.addProperty("views", String.valueOf(state.reviewViews.merge(Rpc.string(review, "id"), 1, Integer::sum)));
            JsonObject meta = new JsonObject();
            meta.add("statistics", views);
            JsonObject result = Catalog.success(review(state, review, Rpc.base(exchange)));
            result.add("meta", meta);
            return result;
        });
        rpc.add("meta.getOgMeta", (params, exchange) -> {
            JsonObject review = byKey(state.widgets.getAsJsonArray("reviews"), "id", Rpc.string(params, "id"));
            if (review == null) throw Rpc.Failure.inner("id", "Отзыв не найден");
            JsonObject meta = new JsonObject();
            meta.addProperty("url", Rpc.base(exchange) + "review/" + Rpc.string(review, "id"));
            return Catalog.success(meta);
        });
        rpc.add("journal.getWidgetExpert", (params, exchange) -> Catalog.success(experts(state, params, Rpc.base(exchange))));
        rpc.add("advice.getPlan", (params, exchange) -> Catalog.success(plan(state, advert(state, params, "advertId"), Rpc.base(exchange))));
        rpc.add("advice.sendPlan", (params, exchange) -> {
            JsonObject record = advert(state, params, "advertId");
            StringBuilder text = new StringBuilder("План покупки " + carName(state, record) + ":");
            int step = 0;
            for (JsonElement item : plan(state, record, Rpc.base(exchange))) {
                text.append(' ').append(++step).append(". ").append(Rpc.string(item.getAsJsonObject(), "title")).append('.');
            }
            return mail(state, params, text.toString());
        });
        rpc.add("advice.sendAgreement", (params, exchange) -> {
            JsonObject record = advert(state, params, "advertId");
            JsonObject advert = record.getAsJsonObject("params");
            return mail(state, params, "Договор купли-продажи автомобиля " + carName(state, record) + ", "
                    + Rpc.string(advert, "years") + " года выпуска, по цене " + roubles(advert.get("price").getAsLong())
                    + ". Продавец: ____________. Покупатель: ____________.");
        });
        Credit.register(rpc, state);
    }

    /** The journal's articles and the bank's application form, by GET. */
    static void serve(HttpServer http, State state) {
        http.createContext("/journal/", exchange -> {
            // journal/<id>/
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject article = path.length > 2 ? byKey(state.widgets.getAsJsonArray("journal"), "id", path[2]) : null;
            page(exchange, article == null ? 404 : 200, article == null ? "Статья не найдена"
                    : Rpc.string(article, "title"), article == null ? "" : Rpc.string(article, "content"));
        });
        http.createContext("/credit/form", exchange -> Credit.form(state, exchange));
    }

    static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        Rpc.send(exchange, status, "text/html; charset=utf-8", bytes);
    }

    private static JsonObject advert(State state, JsonObject params, String key) throws Rpc.Failure {
        JsonObject record = state.advert(Rpc.string(params, key));
        if (record == null) throw Rpc.Failure.inner(key, "Объявление не найдено");
        return record;
    }

    private static JsonObject model(State state, JsonObject advert) {
        return State.byId(state.brand(Rpc.string(advert, "brandId")).getAsJsonArray("models"), Rpc.string(advert, "modelId"));
    }

    static String carName(State state, JsonObject record) {
        JsonObject advert = record.getAsJsonObject("params");
        return Rpc.string(state.brand(Rpc.string(advert, "brandId")), "name") + " " + Rpc.string(model(state, advert), "name");
    }

    static String roubles(long value) {
        return String.format(Locale.ROOT, "%,d", value).replace(',', ' ') + " ₽";
    }

    /** The number as the app's texts write it: no ",0", a comma before the fraction. */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value).replace('.', ',');
    }

    /** The car's age in years when it was put up for sale ("hoursAgo" before the start). */
    static int age(State state, JsonObject advert) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(state.startedAt - advert.get("hoursAgo").getAsLong() * 3_600_000L);
        return calendar.get(Calendar.YEAR) - advert.get("years").getAsInt();
    }

    private static JsonObject byKey(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (String.valueOf(value).equals(Rpc.string(item.getAsJsonObject(), key))) return item.getAsJsonObject();
        }
        return null;
    }

    /** The value of the first [limit, value] pair whose limit is at least this much. */
    private static double bracket(JsonArray brackets, double of) {
        for (JsonElement bracket : brackets) {
            if (of <= bracket.getAsJsonArray().get(0).getAsDouble()) return bracket.getAsJsonArray().get(1).getAsDouble();
        }
        throw new IllegalStateException("No bracket for " + of);
    }

    /**
     * A year's costs of owning the car at this mileage a month, for a driver of this age and
     * experience: fuel by the engine's volume and the fuel's price, the transport tax by the
     * power's bracket, the OSAGO insurance by the power and the driver, service by the kilometres.
     */
    private static JsonObject costs(State state, JsonObject record, JsonObject query) {
        JsonObject own = state.widgets.getAsJsonObject("ownership");
        JsonObject advert = record.getAsJsonObject("params");
        int yearMileage = 12 * (query.has("mileage") ? query.get("mileage").getAsInt() : own.get("monthMileage").getAsInt());
        double volume = advert.get("engineVol").getAsDouble();
        int power = advert.get("enginePower").getAsInt();
        double consumption = Math.round(10 * (own.get("fuelBase").getAsDouble() + own.get("fuelPerLitre").getAsDouble() * volume)) / 10.0;
        int litrePrice = own.getAsJsonObject("fuelPrices").get(Rpc.string(advert, "engineTypes")).getAsInt();
        double taxRate = bracket(own.getAsJsonArray("taxRates"), power);
        String driver = Rpc.string(query, "age") + "," + Rpc.string(query, "experience");
        if (!own.getAsJsonObject("osagoDriver").has(driver)) driver = own.get("defaultDriver").getAsString();
        double driverRate = own.getAsJsonObject("osagoDriver").get(driver).getAsDouble();
        double powerRate = bracket(own.getAsJsonArray("osagoPower"), power);
        double serviceRate = own.get("serviceRate").getAsDouble();
        JsonArray costs = new JsonArray();
        costs.add(cost("fuel", Math.round(yearMileage * consumption / 100 * litrePrice), "Топливо",
                number(consumption) + " л на 100 км по " + litrePrice + " ₽ за литр, " + yearMileage + " км в год",
                "<p>Расход двигателя объёмом " + number(volume) + " л по цене литра топлива за пробег в год.</p>"));
        costs.add(cost("tax", Math.round(taxRate * power), "Транспортный налог",
                power + " л.с. по " + number(taxRate) + " ₽",
                "<p>Ставка за каждую лошадиную силу зависит от мощности двигателя.</p>"));
        costs.add(cost("osago", Math.round(own.get("osagoBase").getAsDouble() * powerRate * driverRate), "ОСАГО",
                "коэффициенты мощности " + number(powerRate) + " и водителя " + number(driverRate),
                "<p>Базовый тариф умножается на коэффициенты мощности, возраста и стажа водителя.</p>"));
        costs.add(cost("fees", Math.round(yearMileage * serviceRate), "Обслуживание",
                number(serviceRate) + " ₽ на километр пробега",
                "<p>Плановое техническое обслуживание и расходные материалы.</p>"));
        JsonObject result = new JsonObject();
        result.add("costs", costs);
        return result;
    }

    private static JsonObject cost(String type, long value, String name, String shortDescription, String description) {
        JsonObject cost = new JsonObject();
        cost.addProperty("type", type);
        cost.addProperty("value", value);
        cost.addProperty("name", name);
        cost.addProperty("shortDescription", shortDescription);
        cost.addProperty("description", description);
        return cost;
    }

    /**
     * The price now and after each of the years, to the thousand: every year it loses its brand
     * origin's share, more while the car is young, and a new car more in its first year.
     */
    private static JsonArray depreciation(State state, JsonObject record, int years) {
        JsonObject rules = state.widgets.getAsJsonObject("depreciation");
        JsonObject advert = record.getAsJsonObject("params");
        double rate = rules.getAsJsonObject("byOrigin").get(Rpc.string(state.brand(Rpc.string(advert, "brandId")), "origin")).getAsDouble();
        int age = age(state, advert);
        long price = advert.get("price").getAsLong();
        JsonArray prices = new JsonArray();
        prices.add(price);
        for (int k = 1; k <= years; k++) {
            double loss = k == 1 && "1".equals(Rpc.string(advert, "type")) ? rules.get("firstYear").getAsDouble()
                    : rate + (age + k <= rules.get("youngYears").getAsInt() ? rules.get("young").getAsDouble() : 0);
            price = Math.round(price * (1 - loss) / 1000) * 1000;
            prices.add(price);
        }
        return prices;
    }

    /** The other adverts on sale of the same brand and model, and the advert itself. */
    private static List<JsonObject> sameModel(State state, JsonObject record) {
        JsonObject advert = record.getAsJsonObject("params");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : state.adverts) {
            JsonObject params = other.getAsJsonObject("params");
            if ((other == record || Search.onSale(other)) && Rpc.string(advert, "brandId").equals(Rpc.string(params, "brandId"))
                    && Rpc.string(advert, "modelId").equals(Rpc.string(params, "modelId"))) found.add(other);
        }
        return found;
    }

    private static long median(List<JsonObject> adverts) {
        List<Long> prices = new ArrayList<>();
        for (JsonObject advert : adverts) prices.add(advert.getAsJsonObject("params").get("price").getAsLong());
        prices.sort(null);
        int middle = prices.size() / 2;
        return prices.size() % 2 == 1 ? prices.get(middle) : (prices.get(middle - 1) + prices.get(middle)) / 2;
    }

    /**
     * How fast the car would sell, 5 to 100: from 50, more for a popular model and brand, more the
     * cheaper it is than the model's median price, less the older it is; and the weeks a sale
     * takes, from the rating.
     */
    private static JsonObject liquidity(State state, JsonObject record) {
        JsonObject rules = state.widgets.getAsJsonObject("liquidity");
        JsonObject advert = record.getAsJsonObject("params");
        long median = median(sameModel(state, record));
        double rating = rules.get("base").getAsDouble()
                + (model(state, advert).get("isPopular").getAsBoolean() ? rules.get("popularModel").getAsDouble() : 0)
                + (state.brand(Rpc.string(advert, "brandId")).get("isPopular").getAsBoolean() ? rules.get("popularBrand").getAsDouble() : 0)
                + 100.0 * (median - advert.get("price").getAsLong()) / median
                - rules.get("perYear").getAsDouble() * age(state, advert);
        int value = (int) Math.max(5, Math.min(100, Math.round(rating)));
        int weeks = Math.max(1, (100 - value) / 10);
        JsonObject liquidity = new JsonObject();
        liquidity.addProperty("rating", value);
        JsonArray range = new JsonArray();
        range.add(weeks);
        range.add(weeks + 2);
        liquidity.add("range", range);
        return liquidity;
    }

    /**
     * At most count adverts of the same model (in the same region, of the same modification when
     * asked), the closest in year first, the advert itself among them; each is low, good or high
     * by its price against their median.
     */
    private static JsonArray priceStat(State state, JsonObject record, JsonObject query, String base) {
        JsonObject rules = state.widgets.getAsJsonObject("priceStat");
        JsonObject advert = record.getAsJsonObject("params");
        boolean sameRegion = "true".equals(Rpc.string(query, "sameRegion"));
        boolean sameModification = "true".equals(Rpc.string(query, "sameModification"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : sameModel(state, record)) {
            JsonObject params = other.getAsJsonObject("params");
            if (sameRegion && !Rpc.string(advert, "kladdr").equals(Rpc.string(params, "kladdr"))) continue;
            if (sameModification && !(Rpc.string(advert, "engineVol").equals(Rpc.string(params, "engineVol"))
                    && Rpc.string(advert, "enginePower").equals(Rpc.string(params, "enginePower"))
                    && Rpc.string(advert, "gearTypes").equals(Rpc.string(params, "gearTypes")))) continue;
            found.add(other);
        }
        int year = advert.get("years").getAsInt();
        found.sort(Comparator.comparingInt((JsonObject other) -> other == record ? -1
                : Math.abs(other.getAsJsonObject("params").get("years").getAsInt() - year)));
        found = found.subList(0, Math.min(found.size(), query.get("count").getAsInt()));
        long median = median(found);
        JsonArray prices = new JsonArray();
        for (JsonObject other : found) {
            JsonObject params = other.getAsJsonObject("params");
            JsonObject listed = Search.advert(state, other, base);
            long price = params.get("price").getAsLong();
            JsonObject item = new JsonObject();
            item.addProperty("advertId", Rpc.string(other, "id"));
            item.addProperty("price", price);
            item.addProperty("mileage", params.get("mileage").getAsInt());
            item.addProperty("category", price < median * rules.get("low").getAsDouble() ? "low"
                    : price > median * rules.get("high").getAsDouble() ? "high" : "good");
            for (String key : new String[]{"brand", "model", "generation", "year"}) item.add(key, listed.get(key));
            JsonArray photos = listed.getAsJsonArray("photos");
            item.add("photo", photos.size() > 0 ? photos.get(0) : JsonNull.INSTANCE);
            prices.add(item);
        }
        return prices;
    }

    /** The reviews of this brand, model and generation. */
    private static List<JsonObject> reviews(State state, JsonObject params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.widgets.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            boolean fits = true;
            for (String key : new String[]{"brandId", "modelId", "generationId"}) {
                fits &= String.valueOf(Rpc.string(params, key)).equals(Rpc.string(review, key));
            }
            if (fits) found.add(review);
        }
        return found;
    }

    /**
     * The qualities the reviews quote, the most quoted first, each with its praises and blames and
     * its type: "+" when praised at least twice as often as blamed, "-" the other way, "~" mixed.
     */
    private static JsonArray qualities(State state, JsonObject params) {
        Map<String, int[]> counts = new HashMap<>();
        for (JsonObject review : reviews(state, params)) {
            for (JsonElement quote : review.getAsJsonArray("quotes")) {
                int[] count = counts.computeIfAbsent(Rpc.string(quote.getAsJsonObject(), "quality"), key -> new int[2]);
                count["+".equals(Rpc.string(quote.getAsJsonObject(), "type")) ? 0 : 1]++;
            }
        }
        List<JsonObject> qualities = new ArrayList<>();
        for (JsonElement element : state.widgets.getAsJsonArray("reviewQualities")) {
            int[] count = counts.get(Rpc.string(element.getAsJsonObject(), "id"));
            if (count == null) continue;
            JsonObject quality = element.getAsJsonObject().deepCopy();
            quality.addProperty("positiveCounts", count[0]);
            quality.addProperty("negativeCounts", count[1]);
            quality.addProperty("type", count[0] >= 2 * count[1] ? "+" : count[1] >= 2 * count[0] ? "-" : "~");
            qualities.add(quality);
        }
        qualities.sort(Comparator.comparingInt(quality -> -quality.get("positiveCounts").getAsInt() - quality.get("negativeCounts").getAsInt()));
        JsonArray result = new JsonArray();
        qualities.forEach(result::add);
        return result;
    }

    /** One page of the quotes of a quality ("+" or "-" only when a type is given), with their total. */
    private static JsonObject quotations(State state, JsonObject params) {
        String type = Rpc.string(params, "type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : reviews(state, params)) {
            for (JsonElement element : review.getAsJsonArray("quotes")) {
                JsonObject quote = element.getAsJsonObject();
                if (!Rpc.string(quote, "quality").equals(Rpc.string(params, "qualityId"))
                        || type != null && !type.equals(Rpc.string(quote, "type"))) continue;
                JsonObject quotation = new JsonObject();
                quotation.add("reviewId", review.get("id"));
                quotation.add("name", review.get("user"));
                quotation.add("content", quote.get("content"));
                quotation.add("type", quote.get("type"));
                found.add(quotation);
            }
        }
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 15;
        int page = params.has("page") ? params.get("page").getAsInt() : 0;
        JsonArray data = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) data.add(found.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("total", found.size());
        JsonObject result = Catalog.success(data);
        result.add("meta", meta);
        return result;
    }

    /** A Review: the car's name and generation, the author, the ratings and their mean, the photos. */
    private static JsonObject review(State state, JsonObject record, String base) {
        JsonObject review = new JsonObject();
        for (String key : new String[]{"title", "content", "advantages", "disadvantages", "experience", "createdAt", "like", "dislike"}) {
            review.add(key, record.get(key));
        }
        JsonObject brand = state.brand(Rpc.string(record, "brandId"));
        JsonObject model = State.byId(brand.getAsJsonArray("models"), Rpc.string(record, "modelId"));
        JsonObject car = new JsonObject();
        car.addProperty("fullName", Rpc.string(brand, "name") + " " + Rpc.string(model, "name"));
        car.addProperty("techDescription", Rpc.string(State.byId(model.getAsJsonArray("generations"),
                Rpc.string(record, "generationId")), "value") + ", " + Rpc.string(record, "engine"));
        review.add("car", car);
        JsonObject user = new JsonObject();
        user.add("name", record.get("user"));
        review.add("user", user);
        JsonObject rating = record.getAsJsonObject("rating").deepCopy();
        double sum = 0;
        for (String key : rating.keySet()) sum += rating.get(key).getAsDouble();
        rating.addProperty("summary", Math.round(sum / rating.size() * 10) / 10.0);
        review.add("rating", rating);
        JsonArray photos = new JsonArray();
        for (JsonElement name : record.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            for (String size : new String[]{"l", "m", "s", "xs"}) photo.addProperty(size, base + "photos/" + name.getAsString() + "/" + size + ".jpg");
            photos.add(photo);
        }
        review.add("photos", photos);
        return review;
    }

    /**
     * The journal's test drive, comparison and advice on this model, each of this generation when
     * there is one, else of the model as a whole.
     */
    private static JsonObject experts(State state, JsonObject params, String base) {
        JsonObject opinions = new JsonObject();
        for (String kind : new String[]{"testDrive", "compare", "advice"}) {
            JsonObject chosen = null;
            for (JsonElement element : state.widgets.getAsJsonArray("journal")) {
                JsonObject article = element.getAsJsonObject();
                if (!kind.equals(Rpc.string(article, "kind")) || !Rpc.string(params, "brandId").equals(Rpc.string(article, "brandId"))
                        || !Rpc.string(params, "modelId").equals(Rpc.string(article, "modelId"))) continue;
                String generation = Rpc.string(article, "generationId");
                if (generation == null && chosen == null || String.valueOf(generation).equals(Rpc.string(params, "generationId"))) chosen = article;
            }
            if (chosen == null) continue;
            JsonObject opinion = new JsonObject();
            opinion.add("id", chosen.get("id"));
            opinion.add("title", chosen.get("title"));
            opinion.add("subTitle", chosen.get("subTitle"));
            JsonObject photo = new JsonObject();
            for (String size : new String[]{"l", "m", "s", "xs"}) photo.addProperty(size, base + "photos/journal-" + Rpc.string(chosen, "id") + "/" + size + ".jpg");
            opinion.add("photo", photo);
            opinions.add(kind, opinion);
        }
        return opinions;
    }

    /**
     * The buyer's steps that fit this advert (for every car, from a private seller or a dealer, a
     * used or a new car), with the car, its price and the journal's address put in.
     */
    private static JsonArray plan(State state, JsonObject record, String base) {
        JsonObject advert = record.getAsJsonObject("params");
        String seller = "1".equals(Rpc.string(advert, "sellers")) ? "individual" : "autosalon";
        String condition = "1".equals(Rpc.string(advert, "type")) ? "new" : "used";
        JsonArray plan = new JsonArray();
        for (JsonElement element : state.widgets.getAsJsonArray("plan")) {
            JsonObject step = element.getAsJsonObject();
            String fits = Rpc.string(step, "for");
            if (!fits.equals("all") && !fits.equals(seller) && !fits.equals(condition)) continue;
            JsonObject item = new JsonObject();
            item.add("title", step.get("title"));
            item.addProperty("content", Rpc.string(step, "content").replace("{car}", carName(state, record))
                    .replace("{price}", roubles(advert.get("price").getAsLong())).replace("{journal}", base + "journal"));
            plan.add(item);
        }
        return plan;
    }

    /** "Sends" the text to the e-mail address of the call. */
    private static JsonObject mail(State state, JsonObject params, String text) throws Rpc.Failure {
        String email = Rpc.string(params, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Rpc.Failure.inner("email", "Неверный e-mail");
        state.messages.computeIfAbsent(email, key -> new ArrayList<>()).add(text);
        return Catalog.success(new JsonPrimitive(true));
    }

    /**
     * The bank's car credit: the calculator's defaults and offers by the annuity rule, the
     * application form at the link it hands out, the decision some time after the form is sent
     * (granted when the payment is within a share of the income stated), the sign-in by the
     * application and the requests of the user whose phone it gave.
     */
    static final class Credit {
        private Credit() {
        }

        static void register(Rpc rpc, State state) {
            rpc.add("credit.getCalculatorDefaults", (params, exchange) -> {
                JsonObject advert = lent(state, params);
                JsonObject rules = rules(state);
                long price = advert.get("price").getAsLong();
                long first = up(price * rules.get("defaultFirstShare").getAsDouble());
                double percent = percent(rules, rules.get("salaryApprovement").getAsBoolean(), false, false);
                JsonObject defaults = new JsonObject();
                defaults.addProperty("withKasko", false);
                defaults.addProperty("withLifeInsurance", false);
                defaults.add("salaryApprovement", rules.get("salaryApprovement"));
                defaults.addProperty("firstPaymentMin", up(price * rules.get("minFirstShare").getAsDouble()));
                defaults.addProperty("firstPaymentMax", (long) (price * rules.get("maxFirstShare").getAsDouble()) / 1000 * 1000);
                defaults.addProperty("firstPaymentDefault", first);
                defaults.addProperty("monthPaymentMin", up(payment(price - first, percent, rules.get("maxMonths").getAsInt())));
                defaults.addProperty("monthPaymentMax", up(payment(price - first, percent, rules.get("minMonths").getAsInt())));
                defaults.addProperty("monthPaymentDefault", up(payment(price - first, percent, rules.get("defaultMonths").getAsInt())));
                return Catalog.success(defaults);
            });
            rpc.add("credit.calculateCredit", (params, exchange) -> Catalog.success(calculate(state, params)));
            rpc.add("credit.getRequestFormLink", (params, exchange) -> {
                JsonObject terms = state.creditTerms.get(String.valueOf(Rpc.string(params, "userCreditTermsToken")));
                if (terms == null || !Rpc.string(terms, "advertId").equals(Rpc.string(params, "advertId"))) {
                    throw Rpc.Failure.inner("userCreditTermsToken", "Условия кредита устарели");
                }
                String phone = String.valueOf(Rpc.string(params, "phoneNumber")).replaceAll("\\D", "");
                if (!phone.matches("7\\d{10}")) throw Rpc.Failure.inner("phoneNumber", "Неверный телефон");
                JsonObject request = terms.deepCopy();
                request.addProperty("id", state.creditRequests.size() + 1);
                request.addProperty("uuid", token());
                request.addProperty("phone", phone);
                request.addProperty("status", 0);
                request.addProperty("createdAt", state.now());
                state.creditRequests.add(request);
                JsonObject link = new JsonObject();
                link.addProperty("link", Rpc.base(exchange) + "credit/form?UUID=" + Rpc.string(request, "uuid"));
                return Catalog.success(link);
            });
            rpc.add("credit.getCreditStatus", (params, exchange) -> {
                int status = status(state, request(state, Rpc.string(params, "token")));
                JsonObject reply = new JsonObject();
                reply.addProperty("status", status);
                reply.addProperty("cancelReason", status == 6 ? 1 : 0);
                return Catalog.success(reply);
            });
            rpc.add("credit.authUserByToken", (params, exchange) -> {
                JsonObject request = request(state, Rpc.string(params, "token"));
                if (status(state, request) == 0) throw Rpc.Failure.inner("token", "Заявка не заполнена");
                JsonObject user = Accounts.byLogin(state, Rpc.string(request, "phone"));
                if (user == null) {
                    user = Accounts.newUser(state);
                    user.add("phone", request.get("phone"));
                }
                return Catalog.success(Accounts.tokens(state, Rpc.string(user, "id")));
            });
            rpc.add("credit.getRequestsList", (params, exchange) -> {
                String phone = Rpc.string(Accounts.user(state, exchange), "phone");
                JsonArray list = new JsonArray();
                for (JsonObject request : state.creditRequests) {
                    if (request.get("phone").getAsString().equals(phone) && status(state, request) > 0) list.add(details(state, request));
                }
                return Catalog.success(list);
            });
        }

        private static JsonObject rules(State state) {
            return state.widgets.getAsJsonObject("credit");
        }

        /** Whether the bank lends on this advert's car: young enough and dear enough. */
        static boolean creditable(State state, JsonObject advert) {
            JsonObject rules = rules(state);
            return age(state, advert) <= rules.get("maxAge").getAsInt()
                    && advert.get("price").getAsLong() >= rules.get("minPrice").getAsLong();
        }

        private static JsonObject lent(State state, JsonObject params) throws Rpc.Failure {
            JsonObject advert = Widgets.advert(state, params, "advertId").getAsJsonObject("params");
            if (!creditable(state, advert)) throw Rpc.Failure.inner("creditProgramNotFound", "Кредит на этот автомобиль не выдаётся");
            return advert;
        }

        /** The yearly percent: the base rate less the discounts for the options taken. */
        private static double percent(JsonObject rules, boolean salary, boolean kasko, boolean life) {
            return rules.get("rate").getAsDouble() - (salary ? rules.get("salaryDiscount").getAsDouble() : 0)
                    - (kasko ? rules.get("kaskoDiscount").getAsDouble() : 0) - (life ? rules.get("lifeDiscount").getAsDouble() : 0);
        }

        /** The annuity payment that repays the sum in this many months at this yearly percent. */
        static double payment(long sum, double percent, int months) {
            double monthly = percent / 1200;
            return sum * monthly / (1 - Math.pow(1 + monthly, -months));
        }

        /** Up to the next thousand. */
        private static long up(double value) {
            return (long) Math.ceil(value / 1000) * 1000;
        }

        /**
         * The offer for this first payment and the wished monthly payment: the shortest term whose
         * payment fits it (the longest when none does), its payment to the rouble and the
         * overpayment; the terms are kept under the token the offer carries.
         */
        private static JsonObject calculate(State state, JsonObject params) throws Rpc.Failure {
            JsonObject advert = lent(state, params);
            JsonObject rules = rules(state);
            long price = advert.get("price").getAsLong();
            long first = params.get("firstPayment").getAsLong();
            if (first < price * rules.get("minFirstShare").getAsDouble()) {
                throw Rpc.Failure.inner("priceLowFirstPayment", "Первый взнос меньше допустимого");
            }
            if (first > price * rules.get("maxFirstShare").getAsDouble()) {
                throw Rpc.Failure.inner("creditProgramNotFound", "Нет программы для такого первого взноса");
            }
            boolean salary = "true".equals(Rpc.string(params, "salaryApprovement"));
            boolean kasko = "true".equals(Rpc.string(params, "kasko"));
            boolean life = "true".equals(Rpc.string(params, "lifeInsurance"));
            double percent = percent(rules, salary, kasko, life);
            long sum = price - first;
            int min = rules.get("minMonths").getAsInt();
            int max = rules.get("maxMonths").getAsInt();
            int months = min;
            while (months < max && payment(sum, percent, months) > params.get("monthPayment").getAsLong()) months++;
            long payment = Math.round(payment(sum, percent, months));
            JsonObject offer = new JsonObject();
            offer.addProperty("duration", months);
            offer.addProperty("creditSum", sum);
            offer.addProperty("payment", payment);
            offer.addProperty("overPayment", payment * months - sum);
            offer.addProperty("percent", percent);
            offer.add("program", rules.get("program"));
            offer.addProperty("salaryApprovement", salary);
            offer.addProperty("kasko", kasko);
            offer.addProperty("lifeInsurance", life);
            offer.addProperty("token", token());
            offer.addProperty("monthPaymentMin", Math.round(payment(sum, percent, max)));
            offer.addProperty("monthPaymentMax", Math.round(payment(sum, percent, min)));
            JsonObject terms = offer.deepCopy();
            terms.add("advertId", params.get("advertId"));
            state.creditTerms.put(Rpc.string(offer, "token"), terms);
            return offer;
        }

        private static String token() {
            return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        }

        private static JsonObject request(State state, String uuid) throws Rpc.Failure {
            for (JsonObject request : state.creditRequests) {
                if (request.get("uuid").getAsString().equals(uuid)) return request;
            }
            throw Rpc.Failure.inner("token", "Заявка не найдена");
        }

        /** 0 the form not sent yet, 1 sent and being decided, 2 granted, 6 refused. */
        private static int status(State state, JsonObject request) {
            if (!request.has("sentAt")) return 0;
            if (state.now() < request.get("sentAt").getAsLong() + rules(state).get("decisionSeconds").getAsLong() * 1000) return 1;
            return request.get("payment").getAsDouble() <= request.get("income").getAsDouble() * rules(state).get("incomeShare").getAsDouble() ? 2 : 6;
        }

        /** CreditDetails: the terms, the bank's number once decided, the dates; active until the offer expires. */
        private static JsonObject details(State state, JsonObject request) {
            int status = status(state, request);
            long sentAt = request.get("sentAt").getAsLong();
            long deadline = sentAt + rules(state).get("acceptanceDays").getAsLong() * 86_400_000L;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            JsonObject details = new JsonObject();
            details.add("id", request.get("id"));
            details.add("advertId", request.get("advertId"));
            details.add("requestId", status > 1 ? new JsonPrimitive(100000 + request.get("id").getAsInt()) : JsonNull.INSTANCE);
            details.addProperty("statusId", status);
            details.add("creditDuration", request.get("duration"));
            details.add("creditSum", request.get("creditSum"));
            details.add("creditPayment", request.get("payment"));
            details.add("creditPercent", request.get("percent"));
            details.add("kasko", request.get("kasko"));
            details.add("lifeInsurance", request.get("lifeInsurance"));
            details.addProperty("acceptanceDeadline", format.format(new Date(deadline)));
            details.addProperty("createdAt", format.format(new Date(request.get("createdAt").getAsLong())));
            details.addProperty("updatedAt", format.format(new Date(status > 1 ? sentAt + rules(state).get("decisionSeconds").getAsLong() * 1000 : sentAt)));
            details.add("cancelReason", status == 6 ? new JsonPrimitive(1) : JsonNull.INSTANCE);
            details.addProperty("active", state.now() < deadline);
            return details;
        }

        /**
         * The application form at the link: GET shows the terms and asks for the name and the
         * monthly income; POST sends it, and the page reports to the app's frame that the form is
         * complete.
         */
        static void form(State state, HttpExchange exchange) throws IOException {
            Map<String, String> fields = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod())) {
                try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
                    query = body.hasNext() ? body.next() : "";
                }
            }
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
            JsonObject request;
            try {
                request = request(state, fields.get("UUID"));
            } catch (Rpc.Failure failure) {
                page(exchange, 404, failure.getMessage(), "");
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                String income = fields.getOrDefault("income", "").replaceAll("\\D", "");
                if (income.isEmpty() || fields.getOrDefault("name", "").trim().isEmpty()) {
                    page(exchange, 400, "Заполните имя и доход", "");
                    return;
                }
                request.addProperty("name", fields.get("name").trim());
                request.addProperty("income", Long.parseLong(income));
                request.addProperty("sentAt", state.now());
                page(exchange, 200, "Заявка отправлена", "<script>parent.postMessage("
                        + "{\"actionStatus\":\"success\",\"result\":\"formComplete\"}, \"*\");</script>");
                return;
            }
            page(exchange, 200, "Заявка на кредит", "<p>Сумма кредита " + roubles(request.get("creditSum").getAsLong())
                    + " на " + Rpc.string(request, "duration") + " мес., платёж " + roubles(request.get("payment").getAsLong())
                    + "</p><form method=\"post\" action=\"form\"><input type=\"hidden\" name=\"UUID\" value=\""
                    + Rpc.string(request, "uuid") + "\"><input name=\"name\" placeholder=\"Имя\">"
                    + "<input name=\"income\" placeholder=\"Доход в месяц\"><button>Отправить</button></form>");
        }
    }
}
