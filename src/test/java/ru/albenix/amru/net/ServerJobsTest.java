/*
 * Runs both client stacks of the app, the clearnet ServerApi from Registry and RoboSpice requests
 * through AmruSpiceService, after AppUnderTest.start has pointed the app at a server. call and
 * spice each wait by idling the main looper until their future is done, then read it with getNow.
 * The tests cover a search that is later served from the cache once the server stops, a favorites
 * limit that is stored in the user settings, and error replies that reach the caller as
 * ResponseErrorException or AmruException.
 */
package ru.albenix.amru.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import clearnet.error.ClearNetworkException;
import clearnet.error.ResponseErrorException;
import clearnet.interfaces.RequestCallback;
import ru.albenix.amru.AppUnderTest;
import ru.albenix.amru.model.AdvertList;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.net.clear.CallbackHolder;
import ru.albenix.amru.net.clear.ServerApi;
import ru.albenix.amru.net.request.AdvertCountsRequest;
import ru.albenix.amru.net.request.FavoritesLimitRequest;
import ru.albenix.amru.net.response.FavoritesLimitResponse;
import ru.albenix.amru.service.Authorizer;
import server.ReplacementServer;

import static ru.albenix.amru.net.clear.Registry.registry;

/** Both client stacks of the app, joined as the app joins them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /** Calls the server through clearnet and runs the main looper until the callback has the outcome. */
    private static Object call(Consumer<RequestCallback<AdvertList>> request) throws Exception {
        // getNow(null) below gives null if idleUntil returns before the callback has run.
        CompletableFuture<Object> outcome = ClearNetworkTest.call(request);
        AppUnderTest.idleUntil(outcome::isDone);
        return outcome.getNow(null);
    }

    /** Runs a RoboSpice request through a SpiceManager bound to AmruSpiceService; gives the response or the failure. */
    private static <T> Object spice(SpiceRequest<T> request) throws Exception {
        SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        spiceManager.execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The cause is taken so the caller sees the app's own exception, such as
                // AmruException, instead of RoboSpice's wrapper.
                outcome.complete(spiceException.getCause());
            }

            @Override
            public void onRequestSuccess(T response) {
                outcome.complete(response);
            }
        });
        AppUnderTest.idleUntil(outcome::isDone);
        // Each call starts its own SpiceManager, so it is stopped here once the outcome is known.
        spiceManager.shouldStop();
        return outcome.getNow(null);
    }

    /**
     * Builds a new but equal query on each call, so the cache lookup below finds the stored search
     * by the query's values and not by the same object.
     */
    private static Query kiaByPriceDown() {
        Query query = new Query();
        query.setBrandId("2");
        query.setSearchOrder("price-desc");
        return query;
    }

    @Test
    public void searchReachesTheServerThenComesFromTheCacheWhenTheServerIsGone() throws Exception {
        ReplacementServer server = new ReplacementServer();
        AppUnderTest.start(server.start());
        // Runnable::run makes the holder run callbacks on the thread that delivers them.
        ServerApi api = registry().provideServerApi(new CallbackHolder(Runnable::run));
        AdvertList found = (AdvertList) call(c -> api.getAdvertListByQuery(kiaByPriceDown(), c));
        assertEquals(11, found.getAdvertCount());
        assertEquals("Sportage", found.getAdverts().get(0).getModel());
        assertEquals("Kia", found.getSubscriptionTitle());

        server.stop();
        // The server is down, so these adverts can only come from what the first search stored.
        AdvertList cached = (AdvertList) call(c -> api.getAdvertListByQueryFromCache(kiaByPriceDown(), c));
        assertEquals("Rio", cached.getAdverts().get(1).getModel());
        // An empty Query was never stored, so with the server gone the call fails with the NETWORK
        // kind.
        ClearNetworkException gone = (ClearNetworkException) call(c -> api.getAdvertListByQuery(new Query(), c));
        assertEquals(ClearNetworkException.KIND.NETWORK, gone.getKind());
    }

    @Test
    public void spiceRequestReachesTheServerAndTheLimitIsKept() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
        FavoritesLimitResponse limit = (FavoritesLimitResponse) spice(new FavoritesLimitRequest());
        assertEquals(30, limit.getLimit());
        // The limit from the reply is also written to the user settings, where it can be read
        // later.
        assertEquals(30, registry().getUserSettings().getLimitFavoriteAds());
    }

    @Test
    public void errorRepliesReachTheCallerAsTheAppsErrors() throws Exception {
        AppUnderTest.start(AppUnderTest.serverUrl());
        // A null query is refused by the server with error -32602, which surfaces in the
        // exception's message.
        ResponseErrorException refused = (ResponseErrorException) call(c -> registry().getServerApi().getAdvertListByQuery(null, c));
        assertTrue(refused.getMessage().contains("-32602"));
        // This refusal must not be taken for an unauthorized error.
        assertFalse(Authorizer.checkIsUnauthorizedError(refused));

        // The same kind of refusal through RoboSpice arrives as AmruException carrying the
        // server's message text.
        AmruException inner = (AmruException) spice(new AdvertCountsRequest(null));
        assertEquals("Не заданы параметры поиска", inner.getMessage());
    }
}
