package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Replacement server: a stand-in for the app's servers, which can't be reached here, for the
 * tests and the start command. It answers JSON-RPC 2.0 POSTs on a free loopback port, on any path,
 * always with HTTP 200 and a JSON body, from the state loaded out of server-data.json.
 */
public final class ReplacementServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer http;
    private State state;
    private Chat chat;
    private int chatPort;
    private volatile boolean outOfReach;

    /** Starts on 127.0.0.1 and a free port; returns the base URL, e.g. http://127.0.0.1:40123/. */
    public String start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the base URL. */
    public String start(int port) throws IOException {
        state = State.load();
        Rpc rpc = methods(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            if (outOfReach) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            } else {
                answer(rpc, exchange);
            }
        });
        http.createContext("/stats", this::statistic);
        Details.serve(http, state);
        Legacy.register(http, state);
        Widgets.serve(http, state);
        Selling.serve(http, state);
        http.start();
        chatUp();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** While set, every JSON-RPC call is answered 503 only, as when the server is out of reach. */
    public void outOfReach(boolean unreachable) {
        outOfReach = unreachable;
    }

    /** The chat socket's address, to which the app appends the access token. */
    public String chatUrl() {
        return "ws://127.0.0.1:" + chatPort + "/chat?token=";
    }

    /** Stops the chat socket, closing its connections (the connection is lost). */
    public void chatDown() throws InterruptedException {
        chat.stop(1000);
    }

    /** Starts the chat socket (again) on its port. */
    public void chatUp() throws IOException {
        try {
            chat = new Chat(state, chatPort);
            chatPort = chat.begin();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Puts the chat's rooms and messages back as the data file has them. */
    public void resetChat() throws IOException {
        State loaded = State.load();
        state.rooms.clear();
        state.rooms.addAll(loaded.rooms);
        state.lastMessageId = loaded.lastMessageId;
    }

    /** The pushes sent to the device with this push token, in order, each its data message. */
    public List<JsonObject> pushes(String pushToken) {
        return state.pushes.getOrDefault(pushToken, new ArrayList<>());
    }

    /** The user id the device with this push token is registered to ("" before sign-in), or null. */
    public String device(String pushToken) {
        return state.devices.get(pushToken);
    }

    /** The bodies of the statistics pixels the app has sent since the start, in order. */
    public List<String> statistics() {
        return state.statistics;
    }

    /** The texts sent by SMS or e-mail to this phone or address since the start, in order. */
    public List<String> messages(String address) {
        return state.messages.getOrDefault(address, new ArrayList<>());
    }

    /** A copy of the record of the user with this phone or e-mail (with its notes and favorites), or null. */
    public JsonObject user(String login) {
        JsonObject user = Accounts.byLogin(state, login);
        return user == null ? null : user.deepCopy();
    }

    /** A copy of the saved search with this id (userId, email, period, query, confirmed), or null. */
    public JsonObject subscription(int id) {
        for (JsonObject saved : state.subscriptions) {
            if (saved.get("id").getAsInt() == id) return saved.deepCopy();
        }
        return null;
    }

    /** The form fields of each advert the older API's add_advert kept, with the seller's user id, in order. */
    public List<JsonObject> legacyAdverts() {
        return state.legacyCalls.getOrDefault("adverts", new ArrayList<>());
    }

    /** Moves the server's clock on, as if this many seconds had passed (tokens expire). */
    public void passTime(long seconds) {
        state.clockOffset += seconds * 1000;
    }

    /** Sets how many favorites a user may keep (favorites.getFavoritesLimit); returns the limit it had. */
    public int favoritesLimit(int limit) {
        int was = state.favoritesLimit;
        state.favoritesLimit = limit;
        return was;
    }

    /** Marks the order paid, as the billing service would once the buyer paid (the page then sends the app on). */
    public void pay(String orderId) {
        Selling.pay(state, orderId);
    }

    public void stop() {
        http.stop(0);
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every method the server knows, each computing its reply from the params and the state. */
    private static Rpc methods(State state) {
        Rpc rpc = new Rpc();
        rpc.add("dict.getDictionaries", (params, exchange) -> state.dictionaries);
        rpc.add("favorites.getFavoritesLimit", (params, exchange) -> new JsonPrimitive(state.favoritesLimit));
        rpc.add("add", (params, exchange) -> {
            // An analytics event: kept, and answered with the sender's id, a new one for a sender without.
            state.events.add(Rpc.string(params, "eventName"));
            String amuid = Rpc.string(params.getAsJsonObject("payload"), "amuid");
            JsonObject result = new JsonObject();
            result.addProperty("amuid", amuid != null ? amuid : "amuid-" + state.events.size());
            return result;
        });
        Search.register(rpc, state);
        Catalog.register(rpc, state);
        Details.register(rpc, state);
        Accounts.register(rpc, state);
        Chat.register(rpc, state);
        Subscriptions.register(rpc, state);
        Favorites.register(rpc, state);
        Profile.register(rpc, state);
        Widgets.register(rpc, state);
        Selling.register(rpc, state);
        return rpc;
    }

    private static void answer(Rpc rpc, HttpExchange exchange) throws IOException {
        JsonElement reply;
        try {
            reply = rpc.answer(new JsonParser().parse(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)), exchange);
        } catch (JsonParseException e) {
            reply = Rpc.Failure.error(-32700, "Parse error").reply(JsonNull.INSTANCE);
        }
        Rpc.send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A statistics pixel: its text/plain body is kept, the reply is empty. */
    private void statistic(HttpExchange exchange) throws IOException {
        try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            state.statistics.add(body.hasNext() ? body.next() : "");
        }
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ReplacementServer().start());
    }
}
