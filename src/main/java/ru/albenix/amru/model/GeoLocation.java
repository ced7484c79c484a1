package ru.albenix.amru.model;

/**
 * A point from the geocoding reply.
 */
public class GeoLocation {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
