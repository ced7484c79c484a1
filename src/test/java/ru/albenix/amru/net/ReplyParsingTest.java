package ru.albenix.amru.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.albenix.amru.net.response.FavoritesLimitResponse;
import ru.albenix.amru.utils.gson.AnnotationsExclusionStrategy;
import ru.albenix.amru.utils.gson.DelegatesExclusionStrategy;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    private final Gson gson = new GsonBuilder()
            .setExclusionStrategies(AnnotationsExclusionStrategy.INSTANCE, DelegatesExclusionStrategy.INSTANCE)
            .create();

    @Test
    public void favoritesLimitReplyGivesTheLimit() {
        FavoritesLimitResponse reply = gson.fromJson("{\"jsonrpc\":\"2.0\",\"id\":1,\"result\":50}", FavoritesLimitResponse.class);
        assertEquals(50, reply.getLimit());
        assertEquals(0, gson.fromJson("{\"jsonrpc\":\"2.0\",\"id\":1}", FavoritesLimitResponse.class).getLimit());
    }
}
