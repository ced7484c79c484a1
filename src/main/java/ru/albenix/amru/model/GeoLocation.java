package ru.albenix.amru.model;

import java.io.Serializable;

/**
 * A point from the geocoding reply.
 */
public class GeoLocation implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
