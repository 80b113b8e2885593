/*
 * Shows a map on which the user picks a point and looks up the postal code of the building there,
 * then passes that code on to a request form. A tap, or a starting position found at creation,
 * builds a lookup URL from the point's coordinates and runs a GetContacts background task. That
 * task parses the JSON array reply, places an orange marker with the first building's name and
 * code, and stores the code on the fragment. The request button reads that stored code and puts it
 * into a bundle for GetPostalCodeReq. The MapView only works because this fragment forwards its
 * resume, pause and destroy calls to it.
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
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the map's click listener, registered in onCreateView, so every tap on the
 * map goes to onMapClick.
 */
public class GetPostalCode extends Fragment implements GoogleMap.OnMapClickListener
{
	public static final float MYCLICKEDLAT = 0;
    public static final float MYCLICKEDLNG = 0;
    
    /**
     * The last view this fragment inflated.
     */
    private View rootViewGetPostal;

  public GoogleMap map;
  public MapView mapView;
  /**
   * Stays null until the first tap or a non-zero starting position; while it is null the request
   * button only shows a prompt.
   */
  public LatLng ClickedPos = null;
  /**
   * Written only by GetContacts.onPostExecute, and overwritten with null when a lookup finds
   * nothing, so the request form can receive null.
   */
  public String  CurrentZipCode=null;
  public String  CurrentStatus=null;
  private Context context;
 
  Button btnsatellite;
  Button btnmap;
  ArrayList<HashMap<String, String>> contactList;
  
  
  String owner;
  
  private LocationManager locationManager;
  
  Criteria myCriteria;

  
  public String CurrentName = null;

  /**
   * Static, so all instances share it; each lookup rebuilds it just before starting a task.
   */
  private static String url = "";
  JSONArray contacts = null;


  LocationManager myLocationManager=null;
  
  LocationSource.OnLocationChangedListener myLocationListener=null;

//Map type change

Boolean isOnePressed = false;
/**
 * Together with isOnePressed, records which map-type button was pressed last, so the other
 * button's colours are reset only when it was the active one.
 */
Boolean isSecondPlace = false;

/**
 * Zero in both means no position was found; the startup lookup is skipped in that case.
 */
double dLatitude = 0;
double dLongitude = 0;


private static final String TAG_CONTACTS = "parent_id";
/**
 * Keys read from each element of the reply; after parsing, "Y" becomes the latitude and "X" the
 * longitude.
 */
private static final String TAG_LAT = "X";
private static final String TAG_LNG = "Y";

/**
 * Lookups append "/lat/lng" to this base, e.g. a tap at (47.9, 106.9) requests base +
 * "/47.9/106.9".
 */
String URLBAS = "http://zipcode.mn/postcode/find";

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	   // A view kept from an earlier call is detached from its old parent; it is then replaced by
	   // a fresh inflation, but it is still what gets returned if inflation throws.
	   if (rootViewGetPostal != null) {
		   ViewGroup parent = (ViewGroup) rootViewGetPostal.getParent();
		   if (parent != null)
		   parent.removeView(rootViewGetPostal);
		   }
		   try {
            rootViewGetPostal = inflater.inflate(R.layout.getpostal, container, false);
            setHasOptionsMenu(true);
        
            mapView = (MapView)rootViewGetPostal.findViewById(R.id.getpostalMapView);
            // MapView needs its host's lifecycle calls passed on by hand; without onCreate and
            // onResume (forwarded below) the map does not draw.
            mapView.onCreate(savedInstanceState);
            
            TextView txtheader =(TextView) rootViewGetPostal.findViewById(R.id.txtheader);
            txtheader.setGravity(Gravity.CENTER);

 	      //Buttons 
               
          LinearLayout llbuts =(LinearLayout) rootViewGetPostal.findViewById(R.id.llbuts);
          // Goes back one step by popping the back stack.
          llbuts.setOnClickListener(new OnClickListener () {
          @Override
          public void onClick(View v) {
  		        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
   	            fragmentManager.popBackStack();
              }

	     	  });
          
          LinearLayout llhome =(LinearLayout) rootViewGetPostal.findViewById(R.id.llhome);
          // Pops the back stack before committing the transaction that puts Other into the tab
          // content, with slide animations.
          llhome.setOnClickListener(new OnClickListener () {
          @Override
          public void onClick(View v) {
		        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    		    FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                Other hFragment = new Other();
                ft.replace(android.R.id.tabcontent, hFragment);
                fragmentManager.popBackStack();
                ft.commit();
              }

	     	  });
          
          // Every camera move, marker and click listener below goes through this map object, which
          // is also used by the button listeners and GetContacts.
          map = mapView.getMap();
        		map.getUiSettings().setCompassEnabled(true);
        		map.getUiSettings().setMyLocationButtonEnabled(true);

        		map.setMyLocationEnabled(true);
 	

        		btnsatellite =(Button) rootViewGetPostal.findViewById(R.id.btnsetellite);
        		btnmap = (Button) rootViewGetPostal.findViewById(R.id.btnmap);
        		
        		// These starting backgrounds match the state that a press of the map button sets,
        		// so normal map type looks selected at first.
        		btnsatellite.setBackgroundResource(R.drawable.map_border4);
        		btnmap.setBackgroundResource(R.drawable.map_border3);

		          btnsatellite.setOnClickListener(new OnClickListener() {
		        	 
		            @Override
		            public void onClick(View v) {
		                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		                
		                isOnePressed = true;
 		                
		                btnsatellite.setTextColor(getResources().getColor(R.color.white));
		                btnsatellite.setBackgroundResource(R.drawable.map_border1);
		                
		                btnmap.setBackgroundResource(R.drawable.map_border2);
		                btnmap.setTextColor(getResources().getColor(R.color.head_color));
		                

		                // Repeats the styling just applied and clears the flag that marks the map
		                // button as active.
		                if( isSecondPlace )
		                {
				            btnmap.setTextColor(getResources().getColor(R.color.head_color));
		                	btnmap.setBackgroundResource(R.drawable.map_border2);

		                	
		                	isSecondPlace = false;
		                }
		                
		             }
		        });
		        
		        btnmap.setOnClickListener(new OnClickListener() {
			        	 
		            @Override
		            public void onClick(View v) {
		                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		                
		                btnmap.setTextColor(getResources().getColor(R.color.white));
		                btnmap.setBackgroundResource(R.drawable.map_border3);
		                
		                isSecondPlace = true;

		                // Resets the satellite button's look only when it was the last one
		                // pressed.
		                if( isOnePressed ){
		                
		                btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
		                btnsatellite.setBackgroundResource(R.drawable.map_border4);
		                
		                isOnePressed = false;
		                
		                }
		                
		             }
		        });

		        // Initialises the Maps library so that the CameraUpdateFactory and
		        // BitmapDescriptorFactory calls below and in GetContacts can be used.
		        MapsInitializer.initialize(getActivity());
	
	   			map.setOnMapClickListener(this);
	   			
	   			// Right after the my-location layer is enabled this is often null, which leads to
	   			// the fallback branch.
	   			Location myLocation = map.getMyLocation();
	   		   	
	   		   	if( myLocation != null )
	   		   	{

	   		   	dLatitude = myLocation.getLatitude();
	   	  	    dLongitude = myLocation.getLongitude();
				
				CameraUpdate cameraUpdate= CameraUpdateFactory.newLatLngZoom(new LatLng( dLatitude, dLongitude), 14);
				map.animateCamera(cameraUpdate);

	   		   	}
	   		   	else
   		   		{
	    		// Fixed default centre, shown at zoom 12 with a 30 degree tilt when no device
	    		// location is known yet.
	    		LatLng mylocation = new LatLng( 47.8916501, 106.9018714);
    		
			CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(mylocation)      // Sets the center of the map
		   		        .zoom(12)                   // Sets the zoom
 		                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
		                .build();                   // Creates a CameraPosition from the builder
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                   		
                   		
        	LocationManager locationManager = (LocationManager) 
        			getActivity().getSystemService(Context.LOCATION_SERVICE);
        	
        	// Fall back to the last location known to the network provider
        	Location location = locationManager
        			.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        	
        	// A known network location replaces the default view with a zoom-14 view of that point
        	// and supplies the coordinates for the startup lookup.
        	if( location != null )
            {
 	 	   	        dLatitude = location.getLatitude();
             	    dLongitude = location.getLongitude();
        			
             	    CameraUpdate cameraUpdate= CameraUpdateFactory.newLatLngZoom(new LatLng( dLatitude, dLongitude), 14);
    				map.animateCamera(cameraUpdate);
            }        			
                   		
   		   		}

	   			
	   		    // The startup lookup uses whichever position was found above.
	   		    if(isInternetAvailable() )
                                       {
	   		    	
	   		    	// A location lying exactly on zero latitude and zero longitude is treated as
	   		    	// no position at all.
	   		    	if( dLatitude != 0 && dLongitude != 0)
	   		    	{
	   		    	   ClickedPos = new LatLng(dLatitude, dLongitude);
	   			 	
	   			        		         	    
	   			        		         	    url= "";
						url=URLBAS + "/" + dLatitude + "/" + dLongitude;

					// The response to this request is not read; the marker data come only from the
					// GetContacts task started below.
					HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url);

                    try {
                        httpclient.execute(httpget);  
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
	   				Log.v("**URL-FIRST",url);

	   					// Each GetContacts gets its url through execute().
	   					new GetContacts().execute(url);
	   				
						
	   			
	   		    	}
	   		    	
	   		    }//internet close if
	   		    else
                {
                    Log.d("---Network status: ","> Network not connected");
                    Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
                }


   				// The form is opened through the manager of MainActivityfootertab.instance and
   				// added to the back stack, so Back returns to this map. CurrentZipCode may still
   				// be null if the lookup has not finished or found nothing.
   				Button ButtonGetPostal =(Button) rootViewGetPostal.findViewById(R.id.buttongetpostalf);
   		        ButtonGetPostal.setOnClickListener(new OnClickListener () {

   		    	@Override
  	            public void onClick(View v) {
   		    		if( ClickedPos != null )
   		    		{
   		    			

  		        android.support.v4.app.FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
  		        FragmentTransaction ft = fragmentManager.beginTransaction();
                GetPostalCodeReq hFragment = new GetPostalCodeReq();
                
                Bundle bundle = new Bundle();
                bundle.putString("owner", owner);
                bundle.putString("currentzipcode", CurrentZipCode);

                hFragment.setArguments(bundle);
                
                ft.replace(android.R.id.tabcontent, hFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
                Log.v("c", String.valueOf(CurrentZipCode));
 	            Toast.makeText(getActivity(), "Веб сервис хүлээгдэж байна", Toast.LENGTH_SHORT).show();

   		    		}
   		    		else {
                Toast.makeText(getActivity(), "Та байршилаа сонгоно уу!", Toast.LENGTH_SHORT).show();
   		    		}
 
   		             }
   		    	  
   				  });

 	   			

		 
       } catch (InflateException e) {
 		     // On inflation failure the error text is shown and the earlier view is returned as it
 		     // stands.
 		     Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }

        return rootViewGetPostal;
 
   	}

 
	  /**
	   * ClickedPos is set even when offline, so the request button will proceed with whatever code
	   * is stored from an earlier lookup. map.clear removes the previous marker before the new
	   * lookup adds its own.
	   */
	  public void onMapClick(LatLng point)
	  {
		   ClickedPos = point;
		 map.animateCamera(CameraUpdateFactory.newLatLng(point));
	     map.clear();
	     
	     if( isInternetAvailable() )
		 {
	 	   	
	        		         	    
	        		         	    url= "";
      			url=URLBAS + "/" + point.latitude + "/" + point.longitude;
	 
				Log.v("**URL",url);

			new GetContacts().execute(url);

 		 }//internet close if
 		 else
         {
             Log.d("---Network status: ","> Network not connected");
             Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
         }

	  }

	  /**
	   * MapView has no lifecycle of its own; it is resumed before the fragment and paused before
	   * it.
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

	  /**
	   * Tears down the map view after the fragment's own destroy step.
	   */
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  mapView.onDestroy();
	  }

	  	/**
	  	 * True when the active network is connected or connecting, and false when there is no
	  	 * active network. It needs an attached activity because getActivity() is dereferenced.
	  	 */
	  	public boolean isInternetAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        }


        /**
         * Runs one lookup: fetching and parsing happen off the main thread, and the marker or
         * message appears on the main thread afterwards.
         */
        private class GetContacts extends AsyncTask<String, Void, Void> {

            // Each lookup keeps its own point, name and code, so a later tap's lookup cannot mix
            // with them; onPostExecute hands the code on to the fragment for the request form.
            ArrayList<LatLng> PolyList = new ArrayList<LatLng>();
            String CurrentName = null;
            String CurrentZipCode = null;

        	 
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                
             }

            @Override
            protected Void doInBackground(String... params) {
                ServiceHandler sh = new ServiceHandler();

                String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);

                Log.d("---Response: ", "> " + jsonStr);

                // With no reply, only a fallback point is added and no code is set, so
                // onPostExecute shows the not-found message.
                if (jsonStr != null) {
                    try {

                        contacts = new JSONArray(jsonStr);

                        
                        // Every element's point is collected even though only the first is shown.
                        // A JSONException on any element ends the loop but keeps the points
                        // already gathered.
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);

 
                        	double LAT =  c.getDouble(TAG_LAT);
                        	double LNG =  c.getDouble(TAG_LNG);

 
                            // Taken from the first element only, whose point the marker shows.
                            if (PolyList.isEmpty()) {
                                CurrentName = c.getString("BLDNG_NAME");
                                CurrentZipCode = c.getString("BLDNG_ZIPC") + "-" + c.getString("BLDNG_post");
                            }
                            
            				// The "Y" value goes in as latitude and "X" as longitude:
            				// {"X":106.9,"Y":47.9} gives LatLng(47.9, 106.9).
            				PolyList.add(new LatLng( LNG, LAT ));

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    // Fallback position when no data could be fetched
                    PolyList.add(new LatLng( 47.92757, 106.916948));
                }

                return null;
            }
        	
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Nothing to show once the user has left this screen.
                if (!isAdded()) return;
                // Copied even when it is null, so a failed lookup clears the code left by an
                // earlier tap.
                GetPostalCode.this.CurrentZipCode = CurrentZipCode;

    	   		// An empty array, an error before the first point, or no response (only the
    	   		// fallback point, with no code) shows only a message.
    	   		if( CurrentZipCode != null )
    	        {
    	   			
                // The marker sits on the first element's point, with the building name as title
                // and the code as snippet. The info window is opened right away so the code shows
                // without a second tap.
                Marker marker  = map.addMarker(new MarkerOptions()
                .position(PolyList.get(0))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
       		    .title(CurrentName)
                .snippet(CurrentZipCode));
                
                marker.showInfoWindow();

              } else {
                	
                	  // Shown for an empty reply, a parse error before the first element, or no
                	  // reply at all.
                	  Toast.makeText(getActivity(), "Таны дарсан цэг дээр обект олдсонгүй!", Toast.LENGTH_SHORT).show();
                  
                  }
             }

        }


  
}
