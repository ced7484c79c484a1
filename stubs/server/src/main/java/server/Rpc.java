package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON-RPC 2.0 dispatcher of the replacement server (a stand-in for the app's servers, see
 * stubs/server/README.md). Both client stacks post here: clearnet ServerApi (any id, named params,
 * params left out when empty, batches as arrays) and RoboSpice AmruApi (id 1, params {} or none).
 * Methods are looked up by name in a map; each feature adds its own with {@link #add}.
 */
final class Rpc {

    /** One remote method: computes the JSON-RPC result from the named params and the state. */
    interface Method {
        JsonElement call(JsonObject params, HttpExchange exchange) throws Failure;
    }

    /**
     * A failed call, in one of the two shapes the app reads. {@link #error}: a JSON-RPC error
     * object, which every clearnet strategy hands on as RpcErrorResponse (code 403 starts the token
     * refresh) and a Spice call turns into its generic server message. {@link #inner}:
     * result {"success":false,"errors":[{message,error}]}, which the InnerResult and InnerErrors
     * strategies hand on as RpcInnerError[] and Spice's AmruError shows as the message.
     */
    static final class Failure extends Exception {
        private final int code;
        private final String key;

        private Failure(int code, String key, String message) {
            super(message);
            this.code = code;
            this.key = key;
        }

        static Failure error(int code, String message) {
            return new Failure(code, null, message);
        }

        static Failure inner(String key, String message) {
            return new Failure(0, key, message);
        }

        JsonObject reply(JsonElement id) {
            JsonObject body = new JsonObject();
            if (key == null) {
                body.addProperty("code", code);
                body.addProperty("message", getMessage());
                return envelope(id, "error", body);
            }
            JsonObject item = new JsonObject();
            item.addProperty("message", getMessage());
            item.addProperty("error", key);
            JsonArray errors = new JsonArray();
            errors.add(item);
            body.addProperty("success", false);
            body.add("errors", errors);
            return envelope(id, "result", body);
        }
    }

    private final Map<String, Method> methods = new HashMap<>();

    void add(String name, Method method) {
        methods.put(name, method);
    }

    /** Answers one call with one reply, or a batch (array) with an array of replies, ids echoed. */
    JsonElement answer(JsonElement body, HttpExchange exchange) {
        if (!body.isJsonArray()) return one(body, exchange);
        if (body.getAsJsonArray().size() == 0) return Failure.error(-32600, "Invalid Request").reply(JsonNull.INSTANCE);
        JsonArray replies = new JsonArray();
        for (JsonElement call : body.getAsJsonArray()) replies.add(one(call, exchange));
        return replies;
    }

    private JsonObject one(JsonElement call, HttpExchange exchange) {
        JsonElement id = JsonNull.INSTANCE;
        try {
            if (!call.isJsonObject()) throw Failure.error(-32600, "Invalid Request");
            JsonObject request = call.getAsJsonObject();
            if (request.has("id")) id = request.get("id");
            String name = string(request, "method");
            if (name == null) throw Failure.error(-32600, "Invalid Request");
            Method method = methods.get(name);
            if (method == null) throw Failure.error(-32601, "Method not found: " + name);
            JsonElement params = request.get("params");
            return envelope(id, "result", method.call(params != null && params.isJsonObject()
                    ? params.getAsJsonObject() : new JsonObject(), exchange));
        } catch (Failure failure) {
            return failure.reply(id);
        } catch (RuntimeException e) {
            return Failure.error(-32603, "Internal error: " + e).reply(id);
        }
    }

    private static JsonObject envelope(JsonElement id, String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add(key, value);
        return reply;
    }

    /** The value under key as text (numbers and booleans too), or null when absent. */
    static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** The address this call came in on, for the URLs the replies hand out (photos, statistics). */
    static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
    }

    /** Answers an HTTP exchange with this status and body (none when empty). */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
