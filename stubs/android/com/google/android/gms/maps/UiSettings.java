/* Stand-in for Google Maps' UI settings (see SupportMapFragment): kept, nothing drawn. */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean mapToolbarEnabled = true;

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
