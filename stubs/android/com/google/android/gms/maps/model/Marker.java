/* Stand-in for Google Maps' Marker (see SupportMapFragment): shown by its icon on the map's surface. */
package com.google.android.gms.maps.model;

import android.widget.ImageView;

public final class Marker {
    private final ImageView view;
    private final LatLng position;
    private Object tag;

    public Marker(ImageView view, MarkerOptions options) {
        this.view = view;
        this.position = options.position;
        view.setContentDescription(options.title);
        if (options.icon != null) setIcon(options.icon);
    }

    public LatLng getPosition() {
        return position;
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

    /** No info window is drawn here: the title stays the marker view's description. */
    public void showInfoWindow() {
    }
}
