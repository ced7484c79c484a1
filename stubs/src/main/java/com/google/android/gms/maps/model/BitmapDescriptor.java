// Stand-in for the Google Maps SDK (maps; the served 17.0.0+ is AndroidX-based and cannot sit beside support 28): keeps the camera and the markers the code hands it and shows the markers plainly.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }
}
