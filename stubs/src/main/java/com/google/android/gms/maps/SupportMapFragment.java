// Stand-in for the Google Maps SDK (maps; the served 17.0.0+ is AndroidX-based and cannot sit beside support 28): keeps the camera and the markers the code hands it and shows the markers plainly.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Hands its map to the callbacks once its view exists. */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) callback.onMapReady(map);
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) callback.onMapReady(map);
        else pending.add(callback);
    }
}
