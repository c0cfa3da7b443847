/* Stand-in for Google Maps' LatLng (see SupportMapFragment). */
package com.google.android.gms.maps.model;

import java.util.Objects;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Keeps both values exactly as given, unlike Google Maps' LatLng, which clamps latitude to
     * -90..90 and wraps longitude into -180 (inclusive) to 180 (exclusive).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && ((LatLng) other).latitude == latitude && ((LatLng) other).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }
}
