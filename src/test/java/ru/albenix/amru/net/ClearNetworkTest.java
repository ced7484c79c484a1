package ru.albenix.amru.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import annotations.ConversionStrategy;
import annotations.Parameter;
import annotations.RPCMethodScope;
import clearnet.Core;
import clearnet.CoreInvocationBlocks;
import clearnet.ExecutorWrapper;
import clearnet.annotations.InvocationStrategy;
import clearnet.conversion.InnerErrorsConversionStrategy;
import clearnet.error.ClearNetworkException;
import clearnet.error.ConversionException;
import clearnet.error.ResponseErrorException;
import clearnet.interfaces.ISerializer;
import clearnet.interfaces.RequestCallback;
import clearnet.model.RpcInnerError;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.net.clear.OkHttpRequestExecutor;
import ru.albenix.amru.service.Authorizer;
import ru.albenix.amru.utils.sql.SqliteCacheProvider;

/**
 * The clearnet stack joined as Registry joins it, against a JSON-RPC server on a loopback port.
 * Api declares two ServerApi methods as ServerApi does.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearNetworkTest {
    interface Api {
        @InvocationStrategy(cacheExpiresAfter = 604800000L, value = clearnet.InvocationStrategy.PRIORITY_CACHE)
        @RPCMethodScope("brand")
        void getBrandList(RequestCallback<ArrayList<Brand>> callback);

        @ConversionStrategy(InnerErrorsConversionStrategy.class)
        @RPCMethodScope("user")
        void sendSMSCode(@Parameter("phone") String phone, RequestCallback<Boolean> callback);
    }

    private HttpServer server;

    /** Answers each call of the method with the given reply member ("result" or "error"). */
    private Api serve(String method, String replyMember) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            JsonObject call = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String reply = method.equals(call.get("method").getAsString())
                    ? "{\"jsonrpc\":\"2.0\",\"id\":" + call.get("id") + "," + replyMember + "}"
                    : "{\"jsonrpc\":\"2.0\",\"id\":" + call.get("id") + ",\"error\":{\"code\":-32601,\"message\":\"no method\"}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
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
        Core core = new Core(converter, Executors.newSingleThreadExecutor(), (strategy, name, time) -> { }, blocks.all());
        String endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc-api-0.0.1/";
        return new ExecutorWrapper(core, Collections::emptyMap, Runnable::run)
                .create(Api.class, new OkHttpRequestExecutor(new OkHttpClient(), endpoint, message -> { }, "application/json"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static <T> CompletableFuture<Object> call(java.util.function.Consumer<RequestCallback<T>> request) {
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

    @SuppressWarnings("unchecked")
    @Test
    public void cachedCallIsParsedThenAnsweredFromTheCacheWhenTheServerIsGone() throws Exception {
        Api api = serve("brand.getBrandList", "\"result\":[{\"id\":\"7\",\"name\":\"Лада\"}]");
        ArrayList<Brand> brands = (ArrayList<Brand>) call(api::getBrandList).get(5, TimeUnit.SECONDS);
        assertEquals("Лада", brands.get(0).getName());

        server.stop(0);
        brands = (ArrayList<Brand>) call(api::getBrandList).get(5, TimeUnit.SECONDS);
        assertEquals("7", brands.get(0).getId());
    }

    @Test
    public void errorRepliesReachTheCallerAsResponseErrors() throws Exception {
        Api api = serve("user.sendSMSCode", "\"result\":{\"errors\":[{\"message\":\"Лимит\",\"error\":\"limitSmsCode\"}]}");
        ResponseErrorException inner = (ResponseErrorException) ClearNetworkTest.<Boolean>call(c -> api.sendSMSCode("79990000000", c)).get(5, TimeUnit.SECONDS);
        assertEquals("limitSmsCode", ((RpcInnerError[]) inner.error)[0].getError());
        server.stop(0);

        Api refusing = serve("user.sendSMSCode", "\"error\":{\"code\":403,\"message\":\"Forbidden\"}");
        ClearNetworkException outer = (ClearNetworkException) ClearNetworkTest.<Boolean>call(c -> refusing.sendSMSCode("79990000000", c)).get(5, TimeUnit.SECONDS);
        assertTrue(Authorizer.checkIsUnauthorizedError(outer));
    }
}
