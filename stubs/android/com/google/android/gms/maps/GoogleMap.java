/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment): keeps the markers, the camera, the
 * listeners and the UI settings (markers live as views on the surface); a marker tap that no listener
 * consumes centres the camera on it, as the real map does.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout markerViews;
    private final ImageView myLocationButton;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2;
    private boolean myLocationEnabled;

    GoogleMap(View surface, LinearLayout markerViews, ImageView myLocationButton) {
        this.markerViews = markerViews;
        this.myLocationButton = myLocationButton;
        surface.setOnClickListener(v -> {
            if (mapClickListener != null) mapClickListener.onMapClick(cameraTarget);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(markerViews.getContext());
        Marker marker = new Marker(view, options);
        view.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), cameraZoom));
                marker.showInfoWindow();
            }
        });
        markerViews.addView(view);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** No animation here: the camera is where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
