/*
 * A base for requests that fixes the Retrofit interface to AmruApi and the result type to clazz.
 * It also satisfies ContextHolder by storing whatever context setContext receives.
 */
package ru.albenix.amru.net.request;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.albenix.amru.net.AmruApi;
import ru.albenix.amru.net.ContextHolder;

/**
 * A RoboSpice request on AmruApi that keeps the context AmruSpiceService gives it.
 */
public abstract class RequestContextHolder<T> extends RetrofitSpiceRequest<T, AmruApi> implements ContextHolder {

    /**
     * Null until setContext is called. getContext returns it as it was stored.
     */
    private Context context;

    public RequestContextHolder(Class<T> clazz) {
        super(clazz, AmruApi.class);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
