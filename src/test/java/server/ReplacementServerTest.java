package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServerTest {
    private final ReplacementServer server = new ReplacementServer();
    private String url;

    @Before
    public void start() throws Exception {
        url = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startCallsAreAnsweredInTheSpiceShape() throws Exception {
        // Bodies as DictionariesRequest.Body and FavoritesLimitRequest.Body serialize.
        String dictionaries = post("{\"method\":\"dict.getDictionaries\",\"params\":{},\"jsonrpc\":\"2.0\",\"id\":1}");
        JsonObject reply = new JsonParser().parse(dictionaries).getAsJsonObject();
        assertEquals(1, reply.get("id").getAsInt());
        assertFalse(reply.getAsJsonObject("result").getAsJsonObject("bodyTypes").getAsJsonArray("items").size() == 0);
        assertFalse(dictionaries.contains("error"));
        JsonElement limit = new JsonParser().parse(post("{\"method\":\"favorites.getFavoritesLimit\",\"jsonrpc\":\"2.0\",\"id\":1}"));
        assertEquals(30, limit.getAsJsonObject().get("result").getAsInt());
    }

    @Test
    public void batchSearchNarrowsPagesAndCountsAndAnswersErrors() throws Exception {
        // A clearnet batch: ids of its own, named params, one call with no params.
        String kia = "{\"query\":{\"brandId\":\"2\",\"page\":1,\"pageSize\":1}}";
        Map<Integer, JsonObject> replies = new HashMap<>();
        for (JsonElement reply : new JsonParser().parse(post("["
                + call(7, "advert.getAdvertListByQuery", kia) + ","
                + call(8, "advert.getAdvertCount", kia) + ","
                + call(9, "advert.getAdvertCount", "{\"query\":{}}") + ","
                + call(10, "no.suchMethod", "{}") + ","
                + "{\"method\":\"advert.getAdvertCount\",\"id\":11,\"jsonrpc\":\"2.0\"}]")).getAsJsonArray()) {
            replies.put(reply.getAsJsonObject().get("id").getAsInt(), reply.getAsJsonObject());
        }
        JsonObject list = replies.get(7).getAsJsonObject("result");
        assertEquals(2, list.get("advertCount").getAsInt());
        assertEquals(2, replies.get(8).get("result").getAsInt());
        assertEquals(5, replies.get(9).get("result").getAsInt());
        assertEquals(1, list.getAsJsonArray("adverts").size());
        assertEquals("Kia", list.getAsJsonArray("adverts").get(0).getAsJsonObject().get("brand").getAsString());
        assertEquals(2, list.get("pageCount").getAsInt());
        assertEquals(-32601, replies.get(10).getAsJsonObject("error").get("code").getAsInt());
        JsonObject inner = replies.get(11).getAsJsonObject("result");
        assertFalse(inner.get("success").getAsBoolean());
        assertTrue(inner.getAsJsonArray("errors").get(0).getAsJsonObject().has("message"));
    }

    private static String call(int id, String method, String params) {
        return "{\"method\":\"" + method + "\",\"id\":" + id + ",\"jsonrpc\":\"2.0\",\"params\":" + params + "}";
    }

    private String post(String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder text = new StringBuilder();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            for (int n; (n = in.read(buffer)) > 0; ) text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
