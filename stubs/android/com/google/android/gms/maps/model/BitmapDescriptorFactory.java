/* Stand-in for Google Maps' BitmapDescriptorFactory (see SupportMapFragment). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A copy: callers may hand in a drawing cache that they reuse. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(Bitmap.Config.ARGB_8888, false));
    }
}
