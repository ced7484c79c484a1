/*
 * Runs the app's RoboSpice requests through Retrofit with Gson, against the endpoint held in the
 * Registry app settings. The service registers AmruApi on creation and builds its adapter from the
 * static createRetrofitBuilder, which can also be used outside the service. That builder uses an
 * OkHttp client, full logging to the Registry debug log, and an interceptor that adds the header
 * provider's headers to each request. Before queuing, requests that implement ContextHolder
 * receive the application context.
 */
package ru.albenix.amru.net;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.Set;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

import ru.albenix.amru.AmruApplication;
import ru.albenix.amru.net.clear.Registry;

@Deprecated
public class AmruSpiceService extends RetrofitGsonSpiceService {

	
    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(AmruApi.class);
    }

    @Override
    protected Converter createConverter() {
    	return new GsonConverter(AmruApplication.buildGson());
    }

    @Override
    protected String getServerUrl() {
        // The endpoint is read from the Registry settings on each call, not cached in the service.
        return Registry.registry().getAppSettings().getEndpoint();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return createRetrofitBuilder();
    }

    @Override
    public void addRequest(CachedSpiceRequest<?> request,
            Set<RequestListener<?>> listRequestListener) {
        // The context is set before super.addRequest queues the request, so it is in place when
        // the request executes.
        if (request.getSpiceRequest() instanceof ContextHolder) {
            ContextHolder contextHolderRequest = (ContextHolder) request.getSpiceRequest();
            contextHolderRequest.setContext(getApplicationContext());
        }
        super.addRequest(request, listRequestListener);
    }

    /**
     * Static, so an adapter with the same endpoint, converter, headers and logging can be built
     * without a running service.
     */
    public static RestAdapter.Builder createRetrofitBuilder() {
        RestAdapter.Builder adapter = new RestAdapter.Builder()
            	.setEndpoint(Registry.registry().getAppSettings().getEndpoint())
                .setConverter(new GsonConverter(AmruApplication.buildGson()));
            
        adapter.setClient(new OkClient(new OkHttpClient()));
        adapter.setRequestInterceptor(new AmruRequestInterseptor());
        adapter.setLog((RestAdapter.Log) Registry.registry().provideDebugLog("Old Network"));
	    adapter.setLogLevel(RestAdapter.LogLevel.FULL);
        return adapter;
    }
    private static class AmruRequestInterseptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            // Headers are fetched from the provider on every request, so a change to them applies
            // to the next call.
            for (Map.Entry<String, String> entry : Registry.registry().getHeaderProvider().obtainHeadersList().entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

}
