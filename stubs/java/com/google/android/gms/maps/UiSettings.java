/*
 * Stand-in for Google Maps (play-services-maps, not served here). No map is rendered: MapView
 * shows as text what the app puts on the map. Only the members the app calls.
 */
package com.google.android.gms.maps;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
