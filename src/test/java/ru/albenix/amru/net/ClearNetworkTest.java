/*
 * Checks the clearnet stack by itself against a JSON-RPC server that runs inside the test on a
 * loopback port. serve starts the server with a table of canned replies. It then joins a Gson
 * serializer, invocation blocks backed by a SQLite cache, a Core on a single-thread executor and
 * an OkHttp executor into a proxy for Api. call turns a RequestCallback into a CompletableFuture
 * that completes with either the response or the exception. Because no future is ever completed
 * exceptionally, the tests cast the value to the type they expect. The server counts requests, so
 * the batch test can show that merged calls go out as one POST.
 */
package ru.albenix.amru.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import annotations.ConversionStrategy;
import annotations.DefaultParameter;
import annotations.Parameter;
import annotations.RPCMethodScope;
import clearnet.Core;
import clearnet.CoreInvocationBlocks;
import clearnet.ExecutorWrapper;
import clearnet.RequestMerger;
import clearnet.conversion.InnerErrorsConversionStrategy;
import clearnet.conversion.InnerResultConversionStrategy;
import clearnet.error.ClearNetworkException;
import clearnet.error.ConversionException;
import clearnet.error.ResponseErrorException;
import clearnet.interfaces.ISerializer;
import clearnet.interfaces.RequestCallback;
import clearnet.model.RpcInnerError;
import ru.albenix.amru.net.clear.OkHttpRequestExecutor;
import ru.albenix.amru.utils.sql.SqliteCacheProvider;

/**
 * What ServerJobsTest leaves to the clearnet stack alone (inner errors, merged batches), joined as
 * Registry joins it, against a JSON-RPC server on a loopback port. Api declares methods as ServerApi
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearNetworkTest {
    /**
     * The server matches calls by method names such as "user.sendSMSCode", so the name sent is the
     * RPCMethodScope value joined to the Java method name by a dot.
     */
    interface Api {
        @ConversionStrategy(InnerErrorsConversionStrategy.class)
        @RPCMethodScope("user")
        void sendSMSCode(@Parameter("phone") String phone, RequestCallback<Boolean> callback);

        /**
         * Each call of this method also carries clientId from the DefaultParameter, although the
         * caller passes only provider and accessToken.
         */
        @ConversionStrategy(InnerResultConversionStrategy.class)
        @DefaultParameter(key = "clientId", value = "am-mobile-app")
        @RPCMethodScope("user")
        RequestMerger socialAuthByAccessToken(@Parameter("provider") String provider, @Parameter("accessToken") String accessToken, RequestCallback<TokenResponse> callback);

        @RPCMethodScope("favorites")
        RequestMerger addFavorites(@Parameter("advertIds") List<String> advertIds, RequestCallback<AddFavoriteResponse> callback);
    }

    private HttpServer server;
    /**
     * Raised once per HTTP request on the server's thread; the batch test expects it to stay at 1.
     */
    private int posts;

    /**
     * Answers each call of a method with its reply member ("result" or "error"), given as pairs of
     * method and member. A batch is answered in reverse order.
     */
    private Api serve(String... methodsAndReplies) throws Exception {
        Map<String, String> replies = new HashMap<>();
        // Reads the arguments as method and reply pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last method.
        for (int i = 0; i < methodsAndReplies.length; i += 2) replies.put(methodsAndReplies[i], methodsAndReplies[i + 1]);
        // Port 0 lets the system choose a free port, which is read back below to build the
        // endpoint.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts++;
            JsonElement body = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String> answers = new ArrayList<>();
            // A single call is wrapped as a one-element list, so single and batch bodies share one
            // loop.
            for (JsonElement element : body.isJsonArray() ? body.getAsJsonArray() : Collections.singletonList(body)) {
                JsonObject call = element.getAsJsonObject();
                // Inserting at the front reverses a batch, so the client must match replies by id
                // and not by position. The id is copied as raw JSON, so it goes back in the form
                // it came in. A method missing from the table gets error -32601.
                answers.add(0, "{\"jsonrpc\":\"2.0\",\"id\":" + call.get("id") + ","
                        + replies.getOrDefault(call.get("method").getAsString(), "\"error\":{\"code\":-32601,\"message\":\"no method\"}") + "}");
            }
            // A single call is answered with a bare object and a batch with an array, as JSON-RPC
            // expects.
            String reply = body.isJsonArray() ? "[" + String.join(",", answers) + "]" : answers.get(0);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 reply, not its character count, which
            // differs for the Cyrillic text in the replies.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Gson gson = new Gson();
        ISerializer converter = new ISerializer() {
            @Override
            public String serialize(Object obj) {
                return gson.toJson(obj);
            }

            @Override
            public Object deserialize(String body, Type objectType) throws ConversionException {
                try {
                    return gson.fromJson(body, objectType);
                } catch (Exception e) {
                    throw new ConversionException(e);
                }
            }
        };
        CoreInvocationBlocks blocks = new CoreInvocationBlocks(converter, body -> { },
                new SqliteCacheProvider(RuntimeEnvironment.getApplication(), "amru_cache", 1), null, 10);
        // Calls go through one background thread; the timing callback ignores what it gets.
        Core core = new Core(converter, Executors.newSingleThreadExecutor(), (strategy, name, time) -> { }, blocks.all());
        // The requests go to this path on the chosen port; the server's context "/" takes every
        // path.
        String endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc-api-0.0.1/";
        // Runnable::run is passed where an executor is taken; it runs each task at once on the
        // thread that hands it over, so no looper has to be idled in these tests.
        return new ExecutorWrapper(core, Collections::emptyMap, Runnable::run)
                .create(Api.class, new OkHttpRequestExecutor(new OkHttpClient(), endpoint, message -> { }, "application/json"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Gives the outcome of a clearnet call: the response, or the exception. */
    static <T> CompletableFuture<Object> call(java.util.function.Consumer<RequestCallback<T>> request) {
        // Completed normally in both callbacks, so get returns an exception rather than throwing
        // it, and times out only if neither callback runs.
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        request.accept(new RequestCallback<T>() {
            @Override
            public void onSuccess(T response) {
                outcome.complete(response);
            }

            @Override
            public void onFailure(ClearNetworkException exception) {
                outcome.complete(exception);
            }
        });
        return outcome;
    }

    @Test
    public void innerErrorsReachTheCallerAsResponseErrors() throws Exception {
        Api api = serve("user.sendSMSCode", "\"result\":{\"errors\":[{\"message\":\"Лимит\",\"error\":\"limitSmsCode\"}]}");
        // The 5-second timeout makes a lost reply fail the test instead of blocking it.
        ResponseErrorException inner = (ResponseErrorException) ClearNetworkTest.<Boolean>call(c -> api.sendSMSCode("79990000000", c)).get(5, TimeUnit.SECONDS);
        // The "errors" list inside a successful result comes back as a failure whose error field
        // holds the parsed RpcInnerError array.
        assertEquals("limitSmsCode", ((RpcInnerError[]) inner.error)[0].getError());
    }

    @Test
    public void mergedCallsGoAsOneBatchAndEachGetsItsOwnReply() throws Exception {
        Api api = serve("user.socialAuthByAccessToken", "\"result\":{\"success\":true,\"data\":{\"access_token\":\"a1\",\"expires_in\":60,\"token_type\":\"Bearer\",\"refresh_token\":\"r1\"}}",
                "favorites.addFavorites", "\"result\":{\"15\":3.0}");
        // A one-slot array, because the lambda below must assign the token future and cannot
        // assign a local variable.
        CompletableFuture<Object>[] token = new CompletableFuture[1];
        CompletableFuture<Object> favorites = ClearNetworkTest.<AddFavoriteResponse>call(c -> {
            // addFavorites returns a RequestMerger instead of sending at once; the token call is
            // attached with plusAssign, and execute sends both together.
            RequestMerger request = api.addFavorites(Collections.singletonList("15"), c);
            token[0] = ClearNetworkTest.<TokenResponse>call(t -> request.plusAssign(api.socialAuthByAccessToken("vkontakte", "vk-token", t)));
            request.execute();
        });
        // The reply gives 3.0 for advert "15", and getFavoriteId returns it as the Long 3.
        assertEquals(Long.valueOf(3), ((AddFavoriteResponse) favorites.get(5, TimeUnit.SECONDS)).getFavoriteId("15"));
        assertEquals("Bearer", ((TokenResponse) token[0].get(5, TimeUnit.SECONDS)).getTokenType());
        assertEquals(1, posts);
    }
}
