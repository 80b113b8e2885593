/*
 * Stand-in for Google Maps (play-services-maps, not served here). No map is rendered: MapView
 * shows as text what the app puts on the map. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<String> shapes = new ArrayList<String>();
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /** No device fix here, as on a device that has none yet. */
    public Location getMyLocation() {
        return null;
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void animateCamera(CameraUpdate update) {
    }

    /** Nothing is drawn to tap on: the app's own onMapClick is called as the map would call it. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void clear() {
        shapes.clear();
        show();
    }

    public Polygon addPolygon(PolygonOptions options) {
        shapes.add("outline: " + options.getPoints().size() + " points");
        show();
        return new Polygon();
    }

    public Marker addMarker(MarkerOptions options) {
        LatLng at = options.getPosition();
        shapes.add("marker: " + options.getTitle()
                + (options.getSnippet() == null ? "" : " | " + options.getSnippet())
                + String.format(Locale.ROOT, " (%.5f, %.5f)", at.latitude, at.longitude));
        show();
        return new Marker();
    }

    void show() {
        String type = mapType == MAP_TYPE_SATELLITE ? "satellite" : mapType == MAP_TYPE_HYBRID ? "hybrid" : "normal";
        StringBuilder text = new StringBuilder("map: " + type);
        for (String shape : shapes) {
            text.append('\n').append(shape);
        }
        view.setText(text);
    }
}
