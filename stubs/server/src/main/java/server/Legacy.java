package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The older version's API (network/AMHTTPClient) in the replacement server (a stand-in for the
 * app's servers): GET and form POST under /int/api/{method}/, every reply
 * {"response":{"result":1,...}}, or "result":0 with "errors":[{code,desc}]. An unknown method
 * answers HTTP 404, a call without a valid token HTTP 403.
 */
final class Legacy {

    static void register(HttpServer http, State state) {
        http.createContext("/int/api/", exchange -> answer(state, exchange));
    }

    private static void answer(State state, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().replaceAll("^/int/api/|/$", "");
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
            if (body.hasNext()) params.putAll(form(body.next()));
        }
        int status = 200;
        JsonObject response = new JsonObject();
        if ("sign_in".equals(method)) {
            JsonObject user = user(state, params.get("login"), params.get("password"));
            if (user == null) {
                failed(response, 1, "Неверный логин или пароль");
            } else {
                String token = "t" + (state.legacyTokens.size() + 1) + "-" + Rpc.string(user, "id");
                state.legacyTokens.put(token, Rpc.string(user, "id"));
                response.addProperty("result", 1);
                response.addProperty("token", token);
            }
        } else if ("get_external_id".equals(method)) {
            String userId = state.legacyTokens.get(params.get("token"));
            if (userId == null) {
                status = 403;
                failed(response, 403, "Нет доступа");
            } else {
                response.addProperty("result", 1);
                response.addProperty("data", userId + "-" + System.nanoTime());
            }
        } else {
            status = 404;
            failed(response, 404, "Метод не найден: " + method);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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

    private static void failed(JsonObject response, int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("desc", description);
        JsonArray errors = new JsonArray();
        errors.add(error);
        response.addProperty("result", 0);
        response.add("errors", errors);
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
