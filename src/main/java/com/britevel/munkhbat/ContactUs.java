/*
 * Shows a contact screen with one map. The fragment inflates its layout, passes its own lifecycle
 * calls on to a MapView, places one titled marker and offers two buttons that switch between
 * satellite and normal map types. Marker data is kept as smartAPMpos entries in a list that
 * onCreateView rebuilds and then draws. The MapView must get onCreate before getMap is used, and
 * later get onResume, onPause and onDestroy from the matching fragment callbacks. The two buttons
 * share the isOnePressed and isSecondPlace flags, so each click restyles both buttons to show
 * which map type is active.
 */
package com.britevel.munkhbat;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class ContactUs extends Fragment	{
    /**
     * The most recently inflated view. Before a new one is inflated, the old view is detached from
     * any parent it still has.
     */
    private View rootViewContactUs;
	public GoogleMap map;
	static final LatLng HAMBURG = new LatLng(53.558, 9.927);
	static final LatLng KIEL = new LatLng(53.551, 9.993);	
	Button btnsatellite,btnmap;
	/**
	 * Positions drawn as markers by onCreateView. The list is filled there, not at construction.
	 */
	ArrayList<smartAPMpos> APMlocation= new ArrayList<smartAPMpos>();
	public MapView mapView;
	/**
	 * Set by the satellite button and cleared by the map button. It tells the map button that the
	 * satellite button is styled as selected and must be restored.
	 */
	Boolean isOnePressed = false;
	/**
	 * Counterpart of isOnePressed for the map button. It is set when normal mode is chosen and
	 * cleared by the satellite button after that button restyles the map button.
	 */
	Boolean isSecondPlace = false;
	
	@Override
	    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	            @Nullable Bundle savedInstanceState) {
	    	// Inflate the layout for this fragment
	    	if (rootViewContactUs != null) {
	            ViewGroup parent = (ViewGroup) rootViewContactUs.getParent();
	            if (parent != null)
	                parent.removeView(rootViewContactUs);
	        }
	        try {
	        	rootViewContactUs = inflater.inflate(R.layout.contactus, container, false);
	    		mapView = (MapView)rootViewContactUs.findViewById(R.id.contactusmap);
	    		// The MapView needs onCreate with the saved state before getMap or any other
	    		// lifecycle call reaches it.
	    		mapView.onCreate(savedInstanceState);
	    		map = mapView.getMap();
	    		TextView txtheader = (TextView)rootViewContactUs.findViewById(R.id.txtheader);
	    		txtheader.setGravity(Gravity.CENTER);
	    		
	    		btnsatellite = (Button)rootViewContactUs.findViewById(R.id.btnsetellite);
	    		btnmap = (Button)rootViewContactUs.findViewById(R.id.btnmap);
	    		// Starting look: border3 on the map button is the same style its click handler
	    		// applies. The screen therefore opens with normal mode shown as chosen, which
	    		// matches the GoogleMap default map type.
	    		btnsatellite.setBackgroundResource(R.drawable.map_border4);
	    		btnmap.setBackgroundResource(R.drawable.map_border3);
	    		
	    		btnsatellite.setOnClickListener(new View.OnClickListener() {
   				 
		            @Override
		            public void onClick(View view) {
 		            	// Satellite chosen: the map button gets border2 and head_color text, and
 		            	// the satellite button gets border1 and white text, the selected look.
 		            	map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
 		            	isOnePressed = true;
 		            	btnmap.setBackgroundResource(R.drawable.map_border2);
 		            	btnmap.setTextColor(getResources().getColor(R.color.head_color));
 		            	btnsatellite.setTextColor(getResources().getColor(R.color.white));
 		            	btnsatellite.setBackgroundResource(R.drawable.map_border1);
 		            	// Restyles the map button a second time and clears isSecondPlace. After a
 		            	// satellite click the flags read isOnePressed true and isSecondPlace
 		            	// false.
 		            	if(isSecondPlace){
 		            		btnmap.setTextColor(getResources().getColor(R.color.head_color));
 		            		btnmap.setBackgroundResource(R.drawable.map_border2);
 		            		isSecondPlace = false;
 		            	}
 		            }
		        });
		        
		        btnmap.setOnClickListener(new View.OnClickListener() {
   				 
		            @Override
		            public void onClick(View view) {
		            	map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
 		            	btnmap.setTextColor(getResources().getColor(R.color.white));
 		            	btnmap.setBackgroundResource(R.drawable.map_border3);
  		            	isSecondPlace = true;
 		            	// Restores the satellite button only if it was last styled as selected.
 		            	// Before any satellite click isOnePressed is false, so nothing changes,
 		            	// because the buttons already start in this look.
 		            	if(isOnePressed){
 		            		btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
 		            		btnsatellite.setBackgroundResource(R.drawable.map_border4);
 		            		isOnePressed = false;
 		            	}
 		            }
		        });
		        // This is the only marker. Its coordinates equal the fallback camera target below.
		        // The list is emptied first, as a view created again would add it once more.
		        APMlocation.clear();
		        APMlocation.add(new smartAPMpos(47.9272032,106.914940, "Харилцаа холбооны зохицуулах хороо", ""));

		     	try {
		     		// Initialises the maps library before icons are built with
		     		// BitmapDescriptorFactory below. A failure is only logged, and the code goes
		     		// on to use the map.
		     		MapsInitializer.initialize(getActivity().getApplicationContext());
		     	} catch (Exception e) {
		     		e.printStackTrace();
		     	}
		     	map = mapView.getMap();
		     	map.getUiSettings().setCompassEnabled(true);
		     	map.getUiSettings().setMyLocationButtonEnabled(true);
		     	// The my-location layer lets getMyLocation below return a fix. The my-location
		     	// button enabled just above appears only while this layer is on.
		     	map.setMyLocationEnabled(true);
		     	
		     	
		     	for (int i=0; i<APMlocation.size(); i++){
		    		LatLng g1 = new LatLng(APMlocation.get(i).latu,APMlocation.get(i).lngt);
		    		// Each entry becomes a marker with the crcmarker icon and its title, and
		    		// showInfoWindow opens the title bubble at once. The map shows one info window
		    		// at a time, so with several entries only the last bubble would stay open.
		    		map.addMarker(new MarkerOptions()
					        .position(g1)
					        .title(APMlocation.get(i).title)
					        .icon( BitmapDescriptorFactory.fromResource(R.drawable.crcmarker)))
					        .showInfoWindow();
		    	}
		     	
		     	// With no fix yet, getMyLocation returns null and the camera is animated to the
		     	// marker's point. With a fix, the camera is not moved here.
		     	Location myLocation = map.getMyLocation();
		    	if(myLocation == null){
			    	LatLng mylocation1 = new LatLng(47.9272032,106.914940);
		    		CameraPosition cameraPosition = new CameraPosition.Builder()
		    	    .target(mylocation1)      // Sets the center of the map to the default location
		    	    .zoom(17.5f)                   // Sets the zoom
		    	    .bearing(300)                // Sets the orientation of the camera
		    	    .tilt(50)                   // Sets the tilt of the camera to 50 degrees
		    	    .build();                   // Creates a CameraPosition from the builder
		    	    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));			    		
		    	}
	        } catch (InflateException e) {
	        	
	        }

			// If inflation threw, this still holds the view from an earlier call, or null on the
			// first call.
			return rootViewContactUs;
	    }

	// The map view gets the fragment's lifecycle calls, so it draws only while the screen shows.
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
	
	/**
	 * One marker entry: latitude and longitude in degrees, a title used as the marker title, and a
	 * news string. As a non-static inner class, each instance keeps a reference to its enclosing
	 * fragment.
	 */
	public class smartAPMpos {
        double latu;
        double lngt;
        String title;
        String news;
        public smartAPMpos(double lat, double lng,String tit, String neww){
        	setLatu(lat);
    		setLngt(lng);
    		setTitle(tit);
    		setNews(neww);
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
}
