// Stand-in for the Google Maps SDK (maps; the served 17.0.0+ is AndroidX-based and cannot sit beside support 28): keeps the camera and the markers the code hands it and shows the markers plainly.
package com.google.android.gms.maps;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget;
    private float zoom;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public LatLng getCameraTarget() { return cameraTarget; }

    public float getZoom() { return zoom; }

    public List<Marker> getMarkers() { return markers; }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        ImageView icon = new ImageView(view.getContext());
        if (options.getIcon() != null) icon.setImageBitmap(options.getIcon().getBitmap());
        icon.setOnClickListener(v -> {
            // The result is ignored; in the library, false lets its default click handling run.
            if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
        });
        // Every icon is centred in the frame, not placed at its LatLng as the library does.
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
}
