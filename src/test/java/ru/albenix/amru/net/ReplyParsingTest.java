/*
 * Parses a JSON-RPC reply with the app's Gson into FavoritesLimitResponse, which takes its limit
 * from the "result" member.
 */
package ru.albenix.amru.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.net.response.FavoritesLimitResponse;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    private final Gson gson = AmruApplication.buildGson();

    @Test
    public void favoritesLimitReplyGivesTheLimit() {
        FavoritesLimitResponse reply = gson.fromJson("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":50}", FavoritesLimitResponse.class);
        assertEquals(50, reply.getLimit());
        // With no "result" member the limit is 0, the default of an int.
        assertEquals(0, gson.fromJson("{\"jsonrpc\":\"2.0\",\"id\":1}", FavoritesLimitResponse.class).getLimit());
    }
}
