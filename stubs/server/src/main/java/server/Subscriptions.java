package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Saved searches of the replacement server (a stand-in for the app's servers). A saved search
 * keeps its query, e-mail, period (hours), owner and creation time; its title and counts come from
 * the server's own search. A new one is "sent" a confirmation e-mail with a link (site address,
 * /sub/confirm/<id>?hash=...); following it while signed in confirms it and makes it the signed-in
 * user's. Spice calls (get, create, update) answer without the letters "error" on success.
 */
final class Subscriptions {
    private static final int PAGE_SIZE = 12;

    static void register(Rpc rpc, State state) {
        for (JsonObject saved : state.subscriptions) {
            state.lastSubscriptionId = Math.max(state.lastSubscriptionId, saved.get("id").getAsInt());
        }
        rpc.add("subscription.getUserSubscriptions", (params, exchange) -> {
            String userId = Rpc.string(Accounts.user(state, exchange), "id");
            boolean withNotConfirmed = "true".equals(Rpc.string(params, "withNotConfirmed"));
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject saved : state.subscriptions) {
                if (userId.equals(Rpc.string(saved, "userId"))
                        && (withNotConfirmed || saved.get("confirmed").getAsBoolean())) own.add(saved);
            }
            own.sort(Comparator.comparingLong(saved -> -createdAt(state, saved)));
            int page = params.has("page") ? params.get("page").getAsInt() : 0;
            JsonArray subscriptions = new JsonArray();
            for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(own.size(), (page + 1) * PAGE_SIZE); i++) {
                subscriptions.add(subscription(state, own.get(i)));
            }
            JsonObject result = new JsonObject();
            result.add("subscriptions", subscriptions);
            return result;
        });
        rpc.add("subscription.createSubscription", (params, exchange) -> {
            JsonObject owner = exchange.getRequestHeaders().containsKey("Authorization") ? Accounts.user(state, exchange) : null;
            JsonElement query = params.get("query");
            if (query == null || !query.isJsonObject()) throw Rpc.Failure.inner("query", "Не заданы параметры поиска");
            String email = email(params);
            JsonObject saved = new JsonObject();
            saved.addProperty("id", ++state.lastSubscriptionId);
            saved.addProperty("userId", owner == null ? null : Rpc.string(owner, "id"));
            saved.addProperty("email", email);
            saved.addProperty("period", period(params));
            JsonObject kept = query.getAsJsonObject().deepCopy();
            kept.remove("page");
            kept.remove("pageSize");
            saved.add("query", kept);
            saved.addProperty("createdAt", state.now());
            saved.addProperty("confirmed", false);
            saved.addProperty("hash", Long.toHexString(Accounts.RANDOM.nextLong()));
            state.subscriptions.add(saved);
            state.messages.computeIfAbsent(email, key -> new ArrayList<>()).add("Подтвердите подписку: "
                    + state.siteUrl + "sub/confirm/" + saved.get("id") + "?hash=" + Rpc.string(saved, "hash"));
            return Catalog.success(subscription(state, saved));
        });
        rpc.add("subscription.updateSubscription", (params, exchange) -> {
            JsonObject saved = own(state, exchange, Rpc.string(params, "id"));
            if (saved != null) {
                saved.addProperty("email", email(params));
                saved.addProperty("period", period(params));
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", saved != null);
            return result;
        });
        rpc.add("subscription.deleteSubscriptions", (params, exchange) -> {
            List<JsonObject> deleted = new ArrayList<>();
            for (JsonElement id : params.getAsJsonArray("subscriptionIds")) {
                JsonObject saved = own(state, exchange, id.getAsString());
                if (saved == null) throw Rpc.Failure.inner("subscriptionIds", "Подписка не найдена");
                deleted.add(saved);
            }
            state.subscriptions.removeAll(deleted);
            return Catalog.success(new JsonPrimitive(true));
        });
        rpc.add("subscription.confirmSubscription", (params, exchange) -> {
            JsonObject user = Accounts.user(state, exchange);
            JsonObject saved = byId(state, Rpc.string(params, "id"));
            boolean fits = saved != null && Rpc.string(saved, "hash").equals(Rpc.string(params, "hash"));
            if (fits) {
                saved.addProperty("confirmed", true);
                saved.add("userId", user.get("id"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", fits);
            return result;
        });
        rpc.add("subscription.getSubscriptionById", (params, exchange) -> {
            JsonObject saved = byId(state, Rpc.string(params, "id"));
            if (saved == null) throw Rpc.Failure.error(404, "Подписка не найдена");
            return subscription(state, saved);
        });
    }

    private static String email(JsonObject params) throws Rpc.Failure {
        String email = Rpc.string(params, "email");
        if (email == null || !Accounts.EMAIL.matcher(email).matches()) throw Rpc.Failure.inner("email", "Неверный e-mail");
        return email;
    }

    private static int period(JsonObject params) throws Rpc.Failure {
        String period = Rpc.string(params, "period");
        if (period == null || !period.matches("[1-9]\\d{0,3}")) throw Rpc.Failure.inner("period", "Неверная периодичность");
        return Integer.parseInt(period);
    }

    private static JsonObject byId(State state, String id) {
        for (JsonObject saved : state.subscriptions) {
            if (Rpc.string(saved, "id").equals(id)) return saved;
        }
        return null;
    }

    /** The signed-in user's saved search with this id, or null. */
    private static JsonObject own(State state, HttpExchange exchange, String id) throws Rpc.Failure {
        String userId = Rpc.string(Accounts.user(state, exchange), "id");
        JsonObject saved = byId(state, id);
        return saved != null && userId.equals(Rpc.string(saved, "userId")) ? saved : null;
    }

    /** When it was saved: a new one keeps the time, one of the data file is "hoursAgo" before the start. */
    private static long createdAt(State state, JsonObject saved) {
        return saved.has("createdAt") ? saved.get("createdAt").getAsLong()
                : state.startedAt - saved.get("hoursAgo").getAsLong() * 3_600_000L;
    }

    /**
     * The Subscription the app parses: the search's title and how many adverts fit it, of them how
     * many were published within its period.
     */
    private static JsonObject subscription(State state, JsonObject saved) {
        JsonObject query = saved.getAsJsonObject("query");
        List<JsonObject> found = Search.find(state, query);
        int period = saved.get("period").getAsInt();
        int fresh = 0;
        for (JsonObject advert : found) {
            if (advert.getAsJsonObject("params").get("hoursAgo").getAsLong() * 3_600_000L
                    + state.now() - state.startedAt < period * 3_600_000L) fresh++;
        }
        JsonObject createdAt = new JsonObject();
        createdAt.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createdAt(state, saved))));
        createdAt.addProperty("timezone", TimeZone.getDefault().getID());
        createdAt.addProperty("timezone_type", 3);
        JsonObject subscription = new JsonObject();
        subscription.add("id", saved.get("id"));
        subscription.addProperty("title", Search.title(state, query));
        subscription.add("query", query);
        subscription.add("period", saved.get("period"));
        subscription.add("email", saved.get("email"));
        subscription.add("createdAt", createdAt);
        subscription.addProperty("count", found.size());
        subscription.addProperty("newCount", fresh);
        return subscription;
    }
}
