/*
 * Shows a Google map centred on a latitude and longitude passed in as string arguments, then
 * fetches a polygon and a labelled point for that spot from a web service and draws them.
 * onCreateView inflates the layout, sets up the map and the two map-type buttons, then reads the
 * "lat" and "lng" arguments and hands them to firstzip. firstzip builds the request URL, starts a
 * GetContacts task and animates the camera to the point. GetContacts parses the JSON on a
 * background thread into its own point list and into fields of the enclosing fragment, and
 * onPostExecute reads them back on the UI thread to draw. The fragment's lifecycle callbacks
 * forward to mapView, so mapView must already exist from onCreateView before any of them runs.
 */
package com.britevel.munkhbat;

import android.content.Context;
import android.location.Criteria;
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
import android.widget.Toast;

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

/**
 * The fragment is also registered as the map's click listener, but onMapClick has an empty body,
 * so taps on the map change nothing.
 */
public class ZCodeMapSingle extends Fragment  implements GoogleMap.OnMapClickListener{
	private Context context;
	public GoogleMap map;
	public MapView mapView;
	/**
	 * The last view this fragment inflated.
	 */
	private View rootViewZCodeMapSingle;
	public LatLng ClickedPos = null;
	public static final float MYCLICKEDLAT = 0.0f;
    public static final float MYCLICKEDLNG = 0.0f;
    public String CurrentZipCode=null;
    public String CurrentStatus=null;
    /**
     * Static, so one value is shared by every instance of this class; each firstzip call
     * overwrites it.
     */
    private static String url="";
    /**
     * firstzip appends "/lat/lng" to this base to form the request URL.
     */
    String URLBAS="http://zipcode.example/map/getpolydata";
    
    private static final String TAG_CONTACTS = "parent_id";
    /**
     * "x" is read as the latitude and "y" as the longitude, both for polygon points and for the
     * parent object.
     */
    private static final String TAG_LAT = "x";
    private static final String TAG_LNG = "y";
        /**
         * Holds the BLDG_NUMB value of the last parsed point, which becomes the orange marker's
         * title.
         */
        private String Gazarner=null;
      LocationManager myLocationManager=null;
      LocationSource.OnLocationChangedListener  myLocationListener=null;
    
    private LocationManager locationManager;
    Criteria myCriteria;
    Button btnsatellite;
    Button btnmap;
    
    /**
     * These two flags record which map-type button was pressed last; each button's handler clears
     * the other's flag.
     */
    Boolean isOnePressed=false;
    Boolean isSecondPlace=false;

    double dLatitude=0, dLongitude=0;
    /**
     * Written by GetContacts on its background thread before its point loop, then parsed as
     * doubles in onPostExecute.
     */
    public String lat_parent,lng_parent;
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (rootViewZCodeMapSingle != null) {
        	ViewGroup parent = (ViewGroup) rootViewZCodeMapSingle.getParent();
            if (parent != null)
                parent.removeView(rootViewZCodeMapSingle);
        }
        try {
        	// attachToRoot is false because the fragment manager adds the returned view to the
        	// container itself.
        	rootViewZCodeMapSingle = inflater.inflate(R.layout.home_fragment, container, false);
            setHasOptionsMenu(true);
            mapView = (MapView) rootViewZCodeMapSingle.findViewById(R.id.homeindexmapview);
            // A MapView needs the host's lifecycle forwarded to it; this call and the overrides
            // below do that.
            mapView.onCreate(savedInstanceState);
            btnsatellite=(Button) rootViewZCodeMapSingle.findViewById(R.id.btnsetellite);
            btnmap=(Button) rootViewZCodeMapSingle.findViewById(R.id.btnmap);
            map=mapView.getMap();
            
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);           
            
            // These starting backgrounds are the same pair the map button's handler sets, so the
            // normal map type is shown as selected at start.
            btnsatellite.setBackgroundResource  ( R.drawable.map_border4);
            btnmap.setBackgroundResource  ( R.drawable.map_border3);           
            
            btnsatellite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                  	map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                  	isOnePressed=true;
                  	
                  	btnsatellite.setTextColor(getResources().getColor(R.color.white));
                  	btnsatellite.setBackgroundResource  ( R.drawable.map_border1);
                  	btnmap.setBackgroundResource  ( R.drawable.map_border2);
                  	btnmap.setTextColor(getResources().getColor(R.color.head_color));
                  	// When the map button was last pressed, its styling is reset here and its flag
                  	// cleared, so the next map press styles both buttons again.
                  	if(isSecondPlace==true){
                  		btnmap.setTextColor(getResources().getColor(R.color.head_color));
                  		btnmap.setBackgroundResource  ( R.drawable.map_border2);
                  		isSecondPlace=false;
                  	}
                   
                }
            });
            
            btnmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                	map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                	
                	btnmap.setTextColor(getResources().getColor(R.color.white));
                	btnmap.setBackgroundResource  ( R.drawable.map_border3);
                  	isSecondPlace=true;
                  	
                  	if(isOnePressed==true){
                  		btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
                  		btnsatellite.setBackgroundResource  ( R.drawable.map_border4);
                      	isOnePressed=false;
                  	}
                  	
                	
                }
            });
            // Initialising the maps library lets BitmapDescriptorFactory build the marker icons
            // used later in MBaddMarker and onPostExecute.
            MapsInitializer.initialize(getActivity());
            map.setOnMapClickListener(this);
            map.getMyLocation();
            
            // The arguments must exist and hold "lat" and "lng" strings that parse as doubles;
            // only InflateException is caught, so a missing bundle or a bad number propagates out
            // of onCreateView.
            Bundle b=getArguments();
           String blat=b.getString("lat");
           String blng=b.getString("lng");
            firstzip(blat,blng);
        } 
        catch (InflateException e) {
        }
        // If inflation failed, the exception was swallowed and this returns the previous view, or
        // null on first creation.
        return rootViewZCodeMapSingle;
    }
    
     
    /**
     * With coordinates "47.9" and "106.9", url becomes URLBAS + "/47.9/106.9". Without a network
     * connection it only logs and shows a toast. The map is neither moved nor queried.
     */
    public void firstzip(String mydlat, String mydlng){
        
			if(isInternetAvailable()){
				url="";
				url=URLBAS+"/"+mydlat+"/"+mydlng;
				
				HttpClient httpclient = new DefaultHttpClient();
			     HttpGet httpget = new HttpGet(url);
			    
			     // This GET runs on the calling thread and its response is discarded; any
			     // exception is printed, so the background fetch below still starts.
			     try{
			     httpclient.execute(httpget);
			    }catch(Exception e){
			       	e.printStackTrace();
			    }
			     
			     Log.v("**URL-FIRST",url);
			     // The second argument is stored by the task as Polygonchooser; the task requests
			     // the same URL again through ServiceHandler.
			     new GetContacts().execute(url, "zipcode");
			     // The coordinates are parsed only after the task has started, so a bad string
			     // throws here with the request already queued.
			     LatLng mylocation1=new LatLng(Double.parseDouble(mydlat), Double.parseDouble(mydlng));
			     CameraPosition cameraPosition = new CameraPosition.Builder()
			     .target(mylocation1)
			     .zoom(12.0f)
			     .tilt(30)                   // Sets the tilt of the camera to 30 degrees
			     .build();
			     // Zoom 12 with a 30-degree tilt, animated from wherever the camera currently is.
			     map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
			else{
				Log.d("---Network status: ", "> Network not connected" );
				Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
			}

    }
   
    
        /**
         * The map view is resumed before the fragment and paused before it, so it is active only
         * while the fragment is.
         */
        @Override
        public void onResume() {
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
		}
        
        /**
         * A rose marker. The title is the zip code with a fixed prefix.
         */
        public void MBaddMarker(LatLng point, String zip) {
    	    // Uses the map obtained in onCreateView, so this can only be called after the view has
    	    // been created.
    	    map.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)).title("Зип код: "+zip));
    	}
        
        /**
         * True when there is an active network that is connected or connecting. Needs an attached
         * activity, because getActivity supplies the system service.
         */
        public boolean isInternetAvailable() {
	 	   
	        ConnectivityManager cm = 
	             (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	        return cm.getActiveNetworkInfo() != null && 
	           cm.getActiveNetworkInfo().isConnectedOrConnecting();
	    }
    
    /**
     * params[0] is the URL and params[1] a string tag. Results are passed back through fields
     * rather than the Void result.
     */
    private class GetContacts extends AsyncTask<Object, Void, Void> {
    	private String Polygonchooser;
    	private String CurrentZipCodeOfAsync=null;
    	private String CurrentStatusOfAsync=null;
        // contacts JSONArray
        private JSONArray contacts = null;
        private ArrayList<HashMap<String, String>> contactList;
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * finished.
         */
        private ArrayList<LatLng> PolyList = new ArrayList<LatLng>();
              
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PolyList.clear();
        }

        @Override
        protected Void doInBackground(Object... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            String Localurl=(String)params[0];
            Polygonchooser = (String)params[1];
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Localurl, ServiceHandler.GET);

            Log.d("---Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                   
                	JSONObject jsonObj = new JSONObject(jsonStr);
                	
                	// data node is a JSON array of polygon points
                    contacts = jsonObj.getJSONArray("data");
                    
                    
                    
                 // parent node is a JSON object with the marker position
                    JSONObject subObj  = jsonObj.getJSONObject("parent");
                    // The parent is read before the loop, so whenever PolyList has points,
                    // lat_parent and lng_parent were set in this same run.
                    lat_parent=subObj.getString(TAG_LAT);
                    lng_parent=subObj.getString(TAG_LNG);
                   
                    
                    
                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        double LAT =c.getDouble(TAG_LAT);
                        double LNG =c.getDouble(TAG_LNG);
                        CurrentZipCode=c.getString("BLDG_ZIPC");
                        Gazarner=c.getString("BLDG_NUMB");
                        PolyList.add(new LatLng(LAT, LNG));
                    }
                    
                    
                    
                    
                } catch (JSONException e) {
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
            
            
            // A polygon needs at least three vertices; with two or fewer points, neither the
            // polygon nor the marker is added.
            if (PolyList.size() > 2) {
            	PolygonOptions rectOptions = new PolygonOptions()
		         .strokeColor(0x7F0066FF)
	             .strokeWidth(3)
	             .fillColor(0x400066FF);
            	
	 		    rectOptions.addAll(PolyList);

      			map.addPolygon(rectOptions);
      			
      			
      			// An orange marker marks the parent point. Its title is BLDG_NUMB and its snippet is the zip
      			// code of the last point.
      			Marker marker = map.addMarker(new MarkerOptions()
      		    .position(new LatLng(Double.parseDouble(lat_parent), Double.parseDouble(lng_parent)))
      			.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
      		    .title(Gazarner)
      		    .snippet("Зип код: "+CurrentZipCode));
      			
      			
      		   // Opens the marker's title and snippet at once, without waiting for a tap.
      		   marker.showInfoWindow();
      		     
            }
            
            
        }
        
    }
    
}
