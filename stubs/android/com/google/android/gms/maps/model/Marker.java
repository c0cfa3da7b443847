/* Stand-in for Google Maps' Marker (see SupportMapFragment): shown by its icon on the map's surface. */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final ImageView view;
    private final LatLng position;
    private final String title;
    private final Showing map;
    private Object tag;

    /** How a marker asks its map to show its info window. */
    public interface Showing {
        void showInfoWindow(Marker marker);
    }

    public Marker(Showing map, ImageView view, MarkerOptions options) {
        this.map = map;
        this.view = view;
        this.position = options.position;
        this.title = options.title;
        view.setContentDescription(title);
        if (options.icon != null) setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageBitmap(icon.bitmap);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
