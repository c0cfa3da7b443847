/*
 * Stand-in for Google Maps' SupportMapFragment (the map renderer needs Google Play services, which
 * can't run here). Its view is a plain surface: the markers show as their icons in a row, a tap on one
 * goes to the map's marker listener, a tap on the surface to its map listener; the controls hold the
 * my-location button (id 2) beside the view with id 1, as the real map's view does.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
        LinearLayout markers = new LinearLayout(inflater.getContext());
        surface.addView(markers, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout controls = new FrameLayout(inflater.getContext());
        View compass = new View(inflater.getContext());
        compass.setId(1);
        controls.addView(compass, new FrameLayout.LayoutParams(0, 0));
        ImageView myLocation = new ImageView(inflater.getContext());
        myLocation.setId(2);
        myLocation.setVisibility(View.GONE);
        controls.addView(myLocation);
        surface.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        map = new GoogleMap(surface, markers, myLocation);
        return surface;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(this::ready);
    }

    /** Calls back on the main thread once the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        if (map != null && getView() != null) getView().post(this::ready);
    }

    private void ready() {
        if (map == null) return;
        List<OnMapReadyCallback> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        for (OnMapReadyCallback callback : pending) callback.onMapReady(map);
    }
}
