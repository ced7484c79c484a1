/*
 * Holds one statistics event: parameters, URL, event type and target, mapped to snake_case JSON
 * names by Gson.
 */
package ru.albenix.amru.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statistic implements Serializable {

    /**
     * There are no setters, so the values come only from deserialization.
     */
    @SerializedName("st_params")
    private String stParams;
    private String url;
    @SerializedName("event_type")
    private String eventType;
    @SerializedName("event_target")
    private String eventTarget;

    public String getStParams() {
        return stParams;
    }

    public String getUrl() {
        return url;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTarget() {
        return eventTarget;
    }


}
