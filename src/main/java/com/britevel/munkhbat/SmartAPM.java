/*
 * Shows a map with a fixed set of orange markers, two buttons that switch between hybrid and
 * normal map types, and a header strip that returns to the previous screen. onCreateView detaches
 * any earlier root view, inflates a new one, wires the buttons, refills the position list, adds
 * one marker per entry and then moves the camera to the device's location or to a set point.
 * mMapView is assigned and given onCreate only inside onCreateView, and the onResume, onPause and
 * onDestroy overrides pass their calls on to it. The two Boolean flags are shared by the button
 * listeners to record which button last took the selected style.
 */
package com.britevel.munkhbat;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class SmartAPM extends Fragment implements GoogleMap.OnMapClickListener{
    /**
     * The last view this fragment inflated.
     */
    private View rootViewSmartAPM;

    /**
     * Set to true by the satellite button; the map button reads it to put the satellite button
     * back to its starting style and then clears it.
     */
    Boolean isOnePressed = false;
    /**
     * Set to true by the map button; the satellite button reads and clears it.
     */
    Boolean isSecondPlace = false;

    Button btnsatellite,btnmap;

    /**
     * Assigned from mMapView in onCreateView; both button listeners call it, so they rely on that
     * assignment having run.
     */
    private GoogleMap googleMap;
    MapView mMapView;
    /**
     * Each entry holds latitude, longitude, marker title and marker snippet. An empty snippet
     * string means there is no extra text. onCreateView fills it anew each time.
     */
    ArrayList<smartAPMpos> APMlocation = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the view is created again, the root inflated last time may still sit in a parent;
        // it is removed from there before a new root replaces the field.
        if (rootViewSmartAPM != null) {
            ViewGroup parent = (ViewGroup)rootViewSmartAPM.getParent();
            if (parent != null)
                parent.removeView(rootViewSmartAPM);
        }

        try{
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootViewSmartAPM =  inflater.inflate(R.layout.smartapm, container, false);

            TextView txtheader = (TextView) rootViewSmartAPM.findViewById(R.id.txtheader);
            txtheader.setGravity(Gravity.CENTER);
            LinearLayout llbuts = (LinearLayout) rootViewSmartAPM.findViewById(R.id.llbuts);
            llbuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popping the back stack removes the top entry, which takes the user back to
                    // the previous screen.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.popBackStack();
                }
            });

            mMapView = (MapView) rootViewSmartAPM.findViewById(R.id.smapView);
            // The MapView must get onCreate with the saved state before getMap is called on it
            // further down.
            mMapView.onCreate(savedInstanceState);

            btnsatellite = (Button) rootViewSmartAPM.findViewById(R.id.btnsetellite);
            btnmap = (Button) rootViewSmartAPM.findViewById(R.id.btnmap);

            // These starting backgrounds are the ones the map button's handler restores, so the
            // screen opens with the normal-map look selected.
            btnsatellite.setBackgroundResource(R.drawable.map_border4);
            btnmap.setBackgroundResource(R.drawable.map_border3);

            btnsatellite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                    isOnePressed = true;
                    btnsatellite.setTextColor(getResources().getColor(R.color.white));
                    btnsatellite.setBackgroundResource(R.drawable.map_border1);
                    btnmap.setBackgroundResource(R.drawable.map_border2);
                    btnmap.setTextColor(getResources().getColor(R.color.head_color));
                    // The two lines inside repeat the style just set above, so the block's only
                    // new effect is clearing isSecondPlace.
                    if(isSecondPlace == true){
                        btnmap.setTextColor(getResources().getColor(R.color.head_color));
                        btnmap.setBackgroundResource(R.drawable.map_border2);
                        isSecondPlace = false;
                    }

                }
            });

            btnmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    btnmap.setTextColor(getResources().getColor(R.color.white));
                    btnmap.setBackgroundResource(R.drawable.map_border3);

                    isSecondPlace = true;
                    // Example: satellite pressed, then map, so isOnePressed is true and the
                    // satellite button is reset to border4 and the flag cleared; a second press of
                    // map finds it false and leaves the satellite button alone.
                    if(isOnePressed == true){
                        btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
                        btnsatellite.setBackgroundResource(R.drawable.map_border4);
                        isOnePressed = false;
                    }

                }
            });

            // APM positions; emptied first, as a view created again would add them once more.
            APMlocation.clear();
            APMlocation.add(new smartAPMpos(47.921741, 106.916548, "Заагийн Газрын Ордон", ""));
            APMlocation.add(new smartAPMpos(47.917636, 106.930389, "Оюутны Хотхон", ""));
            APMlocation.add(new smartAPMpos(47.905705, 106.934315, "Баянмонгол хороолол", ""));
            APMlocation.add(new smartAPMpos(47.914170, 106.916033, "Monnis Tower", "Киосктой холбоно /хайрцаг/"));
            APMlocation.add(new smartAPMpos(47.922000, 106.922342, "IT Park", "Киоск машинтай холбосон"));
            APMlocation.add(new smartAPMpos(47.917219, 106.915390, "Төв шуудан", "Монгол шуудан ТӨХК"));
            APMlocation.add(new smartAPMpos(47.949569, 106.913649, "Далайхүү Төв /40 салбар/", "Smart box 10"));
            APMlocation.add(new smartAPMpos(47.935933, 106.927120, "УБЕГ", ""));
            APMlocation.add(new smartAPMpos(47.846576, 106.769428, "Чингис Хаан ОУСБ", ""));
            APMlocation.add(new smartAPMpos(47.881096, 106.851838, "Вивасити", "Бухт Холдинг ХХК"));
            APMlocation.add(new smartAPMpos(47.922012, 106.815764, "21 худалдааны төв", "21 хороололын худалдааны төв."));
            APMlocation.add(new smartAPMpos(47.960694, 106.837720, "Баянхошуу Боса төв", "БОСА ХОЛДИНГ"));
            APMlocation.add(new smartAPMpos(47.9190556, 107.074680, "Хужирбулан 28 хороо", "БАЯНЗҮРХ ЗДТГ"));
            APMlocation.add(new smartAPMpos(47.916191, 106.965211, "Баянзүрх Дүүрэг ЗДТГ", ""));
            APMlocation.add(new smartAPMpos(47.907330, 107.009610, "Оргил худалдааны төв", "амгалан салбар"));
            APMlocation.add(new smartAPMpos  (47.908671,106.883932, "Төв Вокзал","УЛААНБААТАР ТӨВ ВОКЗАЛ"));
            APMlocation.add(new smartAPMpos  (47.923203,106.876851, "Номин 3 хороолол","НОМИН ХОЛДИНГ"));

            APMlocation.add(new smartAPMpos  (47.887084,106.909241, "ХААИС",""));
            APMlocation.add(new smartAPMpos  (47.915022,106.751073, "ОРБИТ ХУДАЛДААНЫ ТӨВ",""));

            APMlocation.add(new smartAPMpos (49.026233,104.047121,"Эрдэнэт","ОРХОН АЙМАГ ЗДТГ"));
            APMlocation.add(new smartAPMpos (49.467688,105.962174,"Дархан ТЕДИ ТӨВ","НЬЮКОМ ПРОПЕРТИ ХХК"));

            try{
                // Readies the maps library before defaultMarker and the camera factories are used
                // below; a failure is only printed, and the code goes on.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            }catch (Exception e){
                e.printStackTrace();
            }
            /* hereglegch position */
            googleMap = mMapView.getMap();
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Turns on the my-location layer and its button; this call needs the app to hold
            // location permission at run time.
            googleMap.setMyLocationEnabled(true);

            // One marker per list entry, titled from getTitle with getNews as its snippet, so an
            // entry with an empty news string has no extra text under the title.
            for (int i = 0; i < APMlocation.size();i++){
                LatLng pos = new LatLng(APMlocation.get(i).getLatu(), APMlocation.get(i).getLngt());
                Log.v("pos",String.valueOf(pos));
                // Every marker gets the same orange pin.
                googleMap.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                        .title(APMlocation.get(i).getTitle())
                        .snippet(APMlocation.get(i).getNews()));
            }

            // getMyLocation can be null just after the layer is enabled, and then the else branch
            // supplies the camera target.
            Location myLocation = googleMap.getMyLocation();
            if(myLocation != null){
                double dLatitude = myLocation.getLatitude();
                double dLongitude = myLocation.getLongitude();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                        dLatitude, dLongitude
                ),14f);
                googleMap.animateCamera(cameraUpdate);
            }else {

                // The fallback target uses the same coordinates as the first entry in APMlocation,
                // shown at zoom 14 with a 30 degree tilt.
                LatLng mylocation = new LatLng(47.921741, 106.916548);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(mylocation).zoom(14f).tilt(30f).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                // If the network provider has a last fix, a second animation toward it at zoom 14
                // takes over from the fallback one; if not, the camera stays on the fallback
                // point.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    double dLatitude = location.getLatitude();
                    double dLongitude = location.getLongitude();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                            dLatitude, dLongitude
                    ), 14f);
                    googleMap.animateCamera(cameraUpdate);
                }

            }
        }catch (InflateException e){

        }

        // If inflate throws InflateException, the field keeps its earlier value, so the old
        // detached root, or null on the first call, is returned.
        return rootViewSmartAPM;
    }

    // The map view gets the fragment's lifecycle calls, so it draws only while the screen shows.
    @Override
    public void onResume() {
        // The map view is resumed before the fragment's own onResume runs.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Here the fragment is destroyed first and the map view after it, the reverse of the order
        // used in onResume and onPause.
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Inner class holding one marker's latitude, longitude, title and snippet text; the
     * constructor stores each value through its setter, and the getters return the fields
     * unchanged.
     */
    public class smartAPMpos{
        double latu;
        double lngt;
        String title;
        String news;

        public smartAPMpos(double latu, double lngt, String title, String news) {
            this.setLatu(latu);
            this.setLngt(lngt);
            this.setTitle(title);
            this.setNews(news);
        }

        public double getLatu() {
            return latu;
        }

        public void setLatu(double latu) {
            this.latu = latu;
        }

        public double getLngt() {
            return lngt;
        }

        public void setLngt(double lngt) {
            this.lngt = lngt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }
    }

    @Override
    public void onMapClick(LatLng point) {
    }
}
