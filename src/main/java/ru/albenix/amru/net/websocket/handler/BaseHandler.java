/*
 * Base for websocket event handlers. Each instance holds one raw JSON frame, and run() converts it
 * with Gson into the subclass's response type, then hands it to newEventArrived. Callers set the
 * JSON, and the context and service for handlers that make requests, before running it.
 */
package ru.albenix.amru.net.websocket.handler;

import android.content.Context;

import com.google.gson.Gson;

import ru.albenix.amru.net.AmruApi;

public abstract class BaseHandler<T> implements Runnable {
    private Context context;
    private AmruApi service;
    private Class<T> clazz;
    private String json;

    BaseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setService(AmruApi service) {
        this.service = service;
    }

    public AmruApi getService() {
        return service;
    }

    @Override
    public void run() {
        // Parses the whole stored frame a second time, because the factory read only its header
        // fields.
        T responseObj = new Gson().fromJson(json, clazz);
        newEventArrived(responseObj);
    }

    protected abstract void newEventArrived(T response);
}
