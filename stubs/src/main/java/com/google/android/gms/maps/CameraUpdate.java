// Stand-in for the Google Maps SDK (maps; the served 17.0.0+ is AndroidX-based and cannot sit beside support 28): keeps the camera and the markers the code hands it and shows the markers plainly.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
