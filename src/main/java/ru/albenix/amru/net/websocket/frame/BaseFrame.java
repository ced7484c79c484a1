/*
 * Base for outgoing chat frames. Each subclass fixes an action and a data type and overrides the
 * map builders, and getJson serializes the version, both values and both maps with Gson.
 */
package ru.albenix.amru.net.websocket.frame;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import ru.albenix.amru.net.websocket.Action;
import ru.albenix.amru.net.websocket.DataType;

public class BaseFrame {

    private Action action;
    private DataType dataType;
    private static final String VERSION = "1.0.0";

    public BaseFrame(Action action, DataType dataType) {
        this.action = action;
        this.dataType = dataType;
    }

    /**
     * Builds a new Frame on each call, so the maps are rebuilt every time. Gson writes each map's
     * runtime subclass fields and omits nulls, e.g.
     * {"version":"1.0.0","action":"create","data_type":"room","request_map":{"object":"advert","object_id":"42"},"transport_map":{}}.
     */
    public String getJson() {
        return new Gson().toJson(new Frame(), Frame.class);
    }

    @NonNull
    protected MapField buildRequestMap() {
        return new MapField();
    }

    @NonNull
    protected MapField buildTransportMap() {
        return new MapField();
    }

    public Type getType() {
        return Type.TEXT;
    }

    public Action getAction() {
        return action;
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * Field names become the JSON keys. Action and data type must be non-null when getJson runs.
     */
    private class Frame {
        String version = VERSION;
        String action = BaseFrame.this.action.getActionValue();
        String data_type = BaseFrame.this.dataType.getTypeValue();
        MapField request_map = buildRequestMap();
        MapField transport_map = buildTransportMap();
    }

    public enum Type {
        TEXT
    }
}
