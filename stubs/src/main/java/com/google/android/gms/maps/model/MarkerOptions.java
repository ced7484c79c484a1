// Stand-in for the Google Maps SDK (maps; the served 17.0.0+ is AndroidX-based and cannot sit beside support 28): keeps the camera and the markers the code hands it and shows the markers plainly.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() { return position; }

    public BitmapDescriptor getIcon() { return icon; }
}
