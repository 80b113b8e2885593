/*
 * Shows a map that outlines an area fetched from a web service for either the device position or a
 * tapped point, and marks it with a zip-code marker. onCreateView sets up the MapView, the two
 * map-type buttons and the click listener, then centres the camera on the best known position and
 * calls firstzip. firstzip and onMapClick both build a lookup URL from coordinates and start a
 * GetContacts task. GetContacts downloads and parses the point list off the UI thread, then draws
 * the polygon and marker in onPostExecute. The lifecycle overrides forward each event to the
 * MapView, which needs them to render.
 */
package com.britevel.munkhbat;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements GoogleMap.OnMapClickListener {

    /**
     * Static, so every instance shares one URL; firstzip and onMapClick rebuild it before each
     * request.
     */
    private static String url = "";
    public static final float MYCLICKEDLAT = 0;
    public static final float MYCLICKEDLNG = 0;
    private static final String TAG_CONTACTS = "parent_id";
    /**
     * The service's "x" key holds latitude and "y" longitude, which is how GetContacts reads each
     * point.
     */
    private static final String TAG_LAT = "x";
    private static final String TAG_LNG = "y";
    /**
     * The last view this fragment inflated; onCreateView detaches it from its old parent before
     * inflating again.
     */
    private View rootViewHome;
    /**
     * Holds the last position sent for lookup, set by both firstzip and onMapClick.
     */
    public LatLng ClickedPos = null;
    public String CurrentName = null;
    public String CurrentZipCode = null;
    public String CurrentStatus = null;
    public GoogleMap map;
    Button btnmap;
    Button btnsatellite;
    /**
     * Base of each lookup; latitude and longitude are appended as two more path segments.
     */
    String URLBAS = "http://geo-service.example/map/getpolydata";
    public MapView mapView;
    /**
     * These two flags record which button was pressed last, so the other click handler knows to
     * restore its partner's unselected look.
     */
    Boolean isOnePressed = false;
    Boolean isSecondPlace = false;
    LinearLayout llbuts;
    public String lat_parent;
    public String lng_parent;
    private Context context;
    private LocationManager locationManager;
    Criteria myCriteria;

    LocationManager myLocationManager = null;
    LocationSource.OnLocationChangedListener myLocationListener = null;
    /**
     * Device position, left at 0 until a fix is found in onCreateView; firstzip and the
     * "postalcode" marker read it.
     */
    double dLatitude = 0;
    double dLongitude = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootViewHome != null) {
            ViewGroup parent = (ViewGroup) rootViewHome.getParent();
            if (parent != null)
                parent.removeView(rootViewHome);
        }
        try {

            // attachToRoot is false because the framework attaches the returned view to the
            // container itself.
            rootViewHome = inflater.inflate(R.layout.home_fragment, container,
                    false);

            mapView = (MapView) rootViewHome.findViewById(R.id.homeindexmapview);
            // The MapView must receive onCreate before getMap and the settings below are used.
            mapView.onCreate(savedInstanceState);
            map = mapView.getMap();
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
            btnsatellite = (Button) rootViewHome.findViewById(R.id.btnsetellite);
            btnmap = (Button) rootViewHome.findViewById(R.id.btnmap);
            // Starting backgrounds give the normal-map button the selected look, matching the
            // default map type.
            btnsatellite.setBackgroundResource(R.drawable.map_border4);
            btnmap.setBackgroundResource(R.drawable.map_border3);
            btnsatellite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the satellite look on this button and the unselected look on the map
                    // button.
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    isOnePressed = true;

                    btnmap.setBackgroundResource(R.drawable.map_border2);
                    btnmap.setTextColor(getResources().getColor(
                            R.color.head_color));
                    btnsatellite.setTextColor(getResources().getColor(
                            R.color.white));
                    btnsatellite.setBackgroundResource(R.drawable.map_border1);
                    // Only when the map button was pressed last is its flag cleared, so the next
                    // map click runs its own reset branch correctly.
                    if (isSecondPlace) {
                        btnmap.setTextColor(getResources().getColor(R.color.head_color));
                        btnmap.setBackgroundResource(R.drawable.map_border2);
                        isSecondPlace = false;
                    }

                }
            });
            btnmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the satellite handler: selects this button and resets the
                    // satellite button only if it was the one pressed last.
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    btnmap.setTextColor(getResources().getColor(R.color.white));
                    btnmap.setBackgroundResource(R.drawable.map_border3);
                    isSecondPlace = true;
                    if (isOnePressed) {
                        btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
                        btnsatellite
                                .setBackgroundResource(R.drawable.map_border4);
                        isOnePressed = false;

                    }

                }
            });

            // Offline only shows a toast; setup continues so the map still appears without data.
            if (!isInternetAvailable()) {
                Log.d("---Network status: ", "> Network not connected");
                Toast.makeText(
                        getActivity(),
                        "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
                        Toast.LENGTH_LONG).show();
            }
            MapsInitializer.initialize(getActivity());

            // Routes taps to onMapClick, which starts a new area lookup.
            map.setOnMapClickListener(this);

            // getMyLocation can be null right after the layer is enabled, which sends control to
            // the fallback branch.
            Location myLocation = map.getMyLocation();
            if (myLocation != null) {
                dLatitude = myLocation.getLatitude();
                dLongitude = myLocation.getLongitude();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(dLatitude, dLongitude), 14);
                map.animateCamera(cameraUpdate);
                // firstzip reads dLatitude and dLongitude, so they must be set before this call.
                firstzip();
            } else {
                // No location fix yet: show the default area, then try the last network location
                LatLng mylocation = new LatLng(47.8916501, 106.9018714);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(mylocation)
                        .zoom(12)
                        .tilt(30)
                        .build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                LocationManager locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);
                // The network provider's last fix may also be null; then the camera stays on the
                // default area and no lookup runs.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    dLatitude = location.getLatitude();
                    dLongitude = location.getLongitude();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(dLatitude, dLongitude), 14);
                    map.animateCamera(cameraUpdate);
                    firstzip();
                }
            }


        } catch (InflateException e) {
        }
        // If inflation throws, the exception is swallowed and the view from the previous call, or
        // null, is returned.
        return rootViewHome;
    }

    /**
     * Starts the area lookup for the stored device position, or shows the offline toast when there
     * is no network.
     */
    public void firstzip() {
        if (isInternetAvailable()) {
            ClickedPos = new LatLng(dLatitude, dLongitude);
            url = "";
            // For a position of 47.9, 106.9 the URL is URLBAS followed by "/47.9/106.9".
            url = URLBAS + "/" + dLatitude + "/" + dLongitude;

            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            try {
                // A failure here is only printed, so the GetContacts request below still runs.
                httpclient.execute(httpget);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("**URL-FIRST", url);
            // The "zipcode" literal makes GetContacts draw the area with its marker at the parent
            // point.
            new GetContacts().execute(url, "zipcode");
        } else {
            Log.d("---Network status: ", "> Network not connected");
            Toast.makeText(
                    getActivity(),
                    "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
                    Toast.LENGTH_LONG).show();
        }
    }

    // Resume function of mapview
    @Override
    public void onResume() {
        // The MapView gets each lifecycle event here; mapView is assigned in onCreateView, so
        // these calls depend on it having run.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng point) {
        // The map is cleared before the new request, so only the newest area and marker remain
        // once it returns.
        ClickedPos = point;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 13));
        map.clear();

        if (isInternetAvailable()) {
            url = "";
            // The URL uses the tapped point, not the device position, e.g. a tap at 47.92, 106.91
            // appends "/47.92/106.91".
            url = URLBAS + "/" + point.latitude + "/" + point.longitude;
            Log.v("**URL", url);
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            try {
                httpclient.execute(httpget);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new GetContacts().execute(url, "zipcode");
        } else {
            Log.d("---Network status: ", "> Network not connected");
            Toast.makeText(
                    getActivity(),
                    "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
                    Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetContacts extends
            AsyncTask<Object, Void, Void> {

        /**
         * Used only by the "postalcode" branch; the "zipcode" branch fills the fields declared on
         * the next line.
         */
        private String CurrentZipCodeOfAsync = null;
        // This request's own marker point and zip code, so an overlapping request cannot change them.
        private String lat_parent, lng_parent, CurrentZipCode;
        private String CurrentStatusOfAsync = null;
        private JSONArray contacts = null;
        private String Gazarner = null;
        private String Polygonchooser;
        /**
         * Collects the polygon's vertices in server order; addAll in onPostExecute connects them
         * in that order.
         */
        private ArrayList<LatLng> PolyList = new ArrayList<LatLng>();

        private ArrayList<HashMap<String, String>> contactList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before doInBackground starts adding points.
            PolyList.clear();

        }

        @Override
        protected Void doInBackground(Object... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String Localurl = (String) params[0];
            // params[0] is the URL and params[1] is the literal "zipcode" or "postalcode". Any other
            // value leaves PolyList empty, so nothing is drawn.
            Polygonchooser = (String) params[1];
            // A null response skips parsing, so PolyList stays empty and nothing is drawn.
            String jsonStr = sh.makeServiceCall(Localurl, ServiceHandler.GET);

            Log.d("---Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    contacts = jsonObj.getJSONArray("data");
                    // The match relies on callers passing the same string literal, since ==
                    // compares references rather than contents.
                    if (Polygonchooser == "zipcode") {
                        // direk zipcode duudahad parent polygoniig avna
                        JSONObject subObj = jsonObj.getJSONObject("parent");
                        // lat_parent buyu lng_parent, direkcny polygoniig zurah holboo
                        lat_parent = subObj.getString("x");
                        // The parent object is read before the loop, so lat_parent and lng_parent
                        // are set whenever any point was added.
                        lng_parent = subObj.getString("y");


                        // looping through All Contacts
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);

                            double LNG = c.getDouble("y");
                            double LAT = c.getDouble("x");
                            CurrentZipCode = c.getString("BLDG_ZIPC");
                            Gazarner = c.getString("BLDG_NUMB");


                            // adding each point to the polygon list
                            PolyList.add(new LatLng(LAT, LNG));
                        }
                    } else if (Polygonchooser == "postalcode") {
                        // looping through All Contacts

                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);

                            double LNG = c.getDouble("y");
                            double LAT = c.getDouble("x");
                            CurrentZipCodeOfAsync = c.getString("BLDG_ZIPC");
                            // The status text joins the element's id and building name with "->",
                            // e.g. "12->Name"; only the last element's text is kept.
                            CurrentStatusOfAsync = c.getString("id") + "->" + c.getString("BLDG_NAME");

                            // adding each point to the polygon list
                            PolyList.add(new LatLng(LAT, LNG));
                        }

                    }

                } catch (JSONException e) {
                    // A parse error keeps whatever points were already added, so a partial polygon
                    // can still be drawn if it has three or more.
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // At least three vertices are required: two points would draw nothing, three draw a
            // triangle.
            if (PolyList.size() > 2) {
                if (Polygonchooser == "zipcode") {


                    // Colours are ARGB: the outline has alpha 0x7F, about half opaque, and the
                    // fill 0x40, about a quarter.
                    PolygonOptions rectOptions = new PolygonOptions().strokeColor(0x7F0066FF)
                            .strokeWidth(3).fillColor(0x400066FF);
                    rectOptions.addAll(PolyList);
                    map.addPolygon(rectOptions);

                    // The marker goes at the parent point from the response, parsed from its
                    // string form, not at the tapped point.
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(Double.parseDouble(lat_parent), Double
                                            .parseDouble(lng_parent)))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                            .title(Gazarner)
                            .snippet("Зип код: " + CurrentZipCode));

                    // Opens the marker's info window at once so the zip code shows without a tap.
                    marker.showInfoWindow();
                } else if (Polygonchooser == "postalcode") {
                    PolygonOptions rectOptions = new PolygonOptions().strokeColor(0x7F0066FF)
                            .strokeWidth(3).fillColor(0x400066FF);
                    rectOptions.addAll(PolyList);
                    map.addPolygon(rectOptions);

                    // This branch places the marker at the fragment's stored device position,
                    // whatever point was looked up.
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(dLatitude, dLongitude))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                            .title("Мэдээлэл")
                            .snippet("Шуудангын код: " + CurrentZipCodeOfAsync + "-" + CurrentStatusOfAsync));

                    marker.showInfoWindow();
                }

            }

        }

    }

    /**
     * Adds a rose marker titled with the zip code without clearing the map, so markers add up
     * until onMapClick clears them.
     */
    public void MBaddMarker(LatLng point, String zip) {
        map.addMarker(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
                .title("Зип код: " + zip));

    }

    /**
     * Needs the fragment to be attached, because the connectivity service comes from
     * getActivity(); true while a network is connected or connecting.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


}
