package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Corp1map  extends Fragment implements  GoogleMap.OnMapClickListener {


	// Google Map
	private GoogleMap googleMap;
	MapView mMapView;
	private static String url ="http://service.example/Company/Branchs?mType=0";

	private static final String TAG_USER = "mapData";
	private static final String TAG_ID = "id";
		private static final String TAG_lATU = "latitude";
private static final String TAG_LONG = "longitude";
		private static final String TAG_ADDRESSNAME = "addressName";
		private static final String TAG_CompanyName = "CompanyName";
		
		private View rootViewCorp1map;


	
	
	

	 ArrayList<HashMap<String,String>> contactList = new ArrayList<HashMap<String,String>>();
	 
	 Button btnmap;
	 Button btnsatellite;
	 Boolean isOnePressed = false;
	 Boolean isSecondPlace = false;
	
	
	

 JSONArray user = null;

	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		
		// Views can have only one parent, so the view from an earlier creation is detached from its
		// previous container before it is inflated again or returned.
		if (rootViewCorp1map != null) {
	        ViewGroup parent = (ViewGroup) rootViewCorp1map.getParent();
	        if (parent != null)
	            parent.removeView(rootViewCorp1map);
	    }
	    // If inflation throws InflateException, the view from the previous call is returned
	    // without the setup below. On the first call that view is null.
	    try {
	        rootViewCorp1map = inflater.inflate(R.layout.corp1_map_xml, container, false);
	        TextView txtheader = (TextView) rootViewCorp1map.findViewById(R.id.txtheader);
	        txtheader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
	        LinearLayout llbuts = (LinearLayout) rootViewCorp1map.findViewById(R.id.llbuts);
	        llbuts.setOnClickListener(new View.OnClickListener() {
				
				                   

				@Override
				public void onClick(View v) {
					
					// Tapping the header strip pops the back stack, which closes this map screen.
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					fragmentManager.popBackStack();
					
					
				}
			});
			btnsatellite = (Button) rootViewCorp1map.findViewById(R.id.btnsetellite);
			btnmap = (Button) rootViewCorp1map.findViewById(R.id.btnmap);
			
			btnsatellite.setBackgroundResource(R.drawable.map_border4);
			btnmap.setBackgroundResource(R.drawable.map_border3);
			/*
			 *Button listener нэмж байна.
			 **/
			btnsatellite.setOnClickListener(new View.OnClickListener() {
				
				// The two flags record which button was last restyled. This lets each listener
				// reset only the other button's colours.
				public void onClick(View v) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					isOnePressed = true;
					btnmap.setBackgroundResource(R.drawable.map_border2);
					btnmap.setTextColor(getResources().getColor(R.color.head_color));
					btnsatellite.setTextColor(getResources().getColor(R.color.white));
					btnsatellite.setBackgroundResource(R.drawable.map_border1);
					
					if(isSecondPlace){
						btnmap.setTextColor(getResources().getColor(R.color.head_color));
						btnmap.setBackgroundResource(R.drawable.map_border2);
						isSecondPlace = false;
							
					}
				}
			});
			
			btnmap.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					btnmap.setTextColor(getResources().getColor(R.color.white));
					btnmap.setBackgroundResource(R.drawable.map_border3);
					isSecondPlace = true;
					if(isOnePressed){						
						btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
						btnsatellite.setBackgroundResource(R.drawable.map_border4);
						isOnePressed = false;
					}	
				}
			});					
	 //Map тохируулаг
	mMapView = (MapView) rootViewCorp1map.findViewById(R.id.corp1View);
	// A MapView needs the host's lifecycle calls: onCreate here, onResume, onPause and onDestroy
	// from this fragment's own (below).
	mMapView.onCreate(savedInstanceState);
	 try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	        // Gets to GoogleMap from the MapView and does initialization stuff	
			
			googleMap = mMapView.getMap();      
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				googleMap.setMyLocationEnabled(true);
			/*
			 * Internet connection check
			 */
 if (isInternetAvailable()) {
				//get argument values passed to this fragment
				Bundle bundle = getArguments();			
				// Requires an "id" argument that holds a decimal integer. A missing bundle or key,
				// or text that is not a number, throws here, and the InflateException catch does
				// not handle it.
				String param = bundle.getString("id");
				int pos = Integer.parseInt(param);
				// The argument is offset by one before it is matched against each item's "id"
				// string. For example, "0" selects the entry whose id is "1".
				pos = pos + 1;
				String param1 = String.valueOf(pos);				
				// The branches are fetched off the main thread; GetBranches marks them.
				new GetBranches().execute(param1);
		   	              
	        // getMyLocation() is often null just after the my-location layer is enabled. When that
	        // happens, the camera first moves to a fixed point at zoom 14 with a 30-degree tilt.
	        Location location = googleMap.getMyLocation();
	        if (location != null)
	        {
	           double dLatitude = location.getLatitude();
	           double dLongitude = location.getLongitude();
	           CameraUpdate center =                     
	            CameraUpdateFactory.newLatLngZoom
	                       (new LatLng(dLatitude, 
	                                     dLongitude), 14);
	           googleMap.animateCamera(center);
	        }else{
	           LatLng mylocation1 = new LatLng(47.921741, 106.916548);
	           CameraPosition cameraPosition = new CameraPosition.Builder()
	   	        .target(mylocation1)      // Sets the center of the map
	   	        .zoom(14)              // Sets the zoom
	   	        .tilt(30)               // Sets the tilt of the camera to 30 degrees
	   	        .build(); 
	           
	           googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	           LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);     
	           // The last network fix, if there is one, then starts a second animation toward
	           // itself.
	           Location mlocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	           if (mlocation != null)
	          {
	              double dLatitude = mlocation.getLatitude();
	              double dLongitude = mlocation.getLongitude();
	              CameraUpdate center =                     
	               CameraUpdateFactory.newLatLngZoom
	                     (new LatLng(dLatitude,dLongitude), 14);
	              googleMap.animateCamera(center);
	          }
	        }
	             
	} else {
        // Internet connection is not present
        // Ask user to connect to Internet
        Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
    } 

  } catch (InflateException e) {
	          /* map is already there, just return view as it is */
	    }
			
 return rootViewCorp1map;

}		


@Override
public void onResume() {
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
	super.onDestroy();
	mMapView.onDestroy();
}

public boolean isInternetAvailable() {
	ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	// This also counts a network that is still connecting as available.
	if (conMgr.getActiveNetworkInfo() != null 
	&& conMgr.getActiveNetworkInfo().isConnectedOrConnecting()){
	    return true;
	}else {
	    return false;
	 }
	}

	

	/**
	 * Fetches every branch in the background, then marks those whose id is the given category.
	 */
	private class GetBranches extends AsyncTask<String, Void, JSONObject> {
		String param1;

		@Override
		protected JSONObject doInBackground(String... params) {
			param1 = params[0];
			//Get JSON data
			return new JSONParser().getJSONFromUrl(url);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// No answer, or one that is not JSON: no markers.
			if (json == null) return;
				try {
					// Getting Array of Users
					user = json.getJSONArray(TAG_USER);
			         
					// looping through All Users
					for(int i = 0; i < user.length(); i++){
						JSONObject c = user.getJSONObject(i);
						
						
						// Storing each json item in variable
						String id = c.getString(TAG_ID);
						
							String latu = c.getString(TAG_lATU);
							String lng = c.getString(TAG_LONG);
							String address = c.getString(TAG_ADDRESSNAME);
							String companyname = c.getString(TAG_CompanyName);
						// Only entries whose id matches get a marker. If none match, the map shows
						// no markers.
						if(param1.equals(id)) {
							//Zaaj bval huvaarilah map marker latlng id oo ashiglan
							 LatLng branch = new LatLng(Double.parseDouble(latu),Double.parseDouble(lng));
							                 
						     MarkerOptions marker= new MarkerOptions().position(branch).title(companyname).snippet(address);
						     
						     // Ids 1 to 5 all get the orange default marker. Any other id keeps the
						     // default marker colour.
						     if(Integer.parseInt(param1)==1){     
						        
						        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
						       	        
						    }else if(Integer.parseInt(param1)==2){      
						        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));     
						    
						    }else if(Integer.parseInt(param1)==3){      
						    	marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)); 
						    
						    }else if(Integer.parseInt(param1)==4){    
						        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));     
						    
						    }else if(Integer.parseInt(param1)==5){      
						    	marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));    
						    }
						    					     
				        	    googleMap.addMarker(marker);

						}
					}
				} catch (JSONException e) {
					// If the JSON is malformed, the markers added before the failing entry stay on
					// the map.
					e.printStackTrace();
				}
		}
	}

	@Override
	public void onMapClick(LatLng point) {

		
	}
}
