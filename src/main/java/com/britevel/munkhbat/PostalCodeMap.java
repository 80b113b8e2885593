/*
 * Shows a Google map on which the user's position, or a point the user taps, is sent as latitude
 * and longitude to a postal lookup service, and the buildings it returns are drawn as markers
 * titled with their name, district and postal code. onCreateView builds the map and the
 * map/satellite toggle, picks a start position and starts a GetContacts lookup, and each tap in
 * onMapClick clears the map and starts another. GetContacts reads the JSON in the background into
 * its own lists and draws them on the main thread in onPostExecute. point1 holds the latest
 * looked-up position, which onPostExecute zooms out to when nothing nearby is found.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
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

public class PostalCodeMap extends Fragment implements GoogleMap.OnMapClickListener {
	private View rootViewPostalCodeMap;
	/**
	 * JSON keys for each returned row's coordinates; see where they are turned into a LatLng for
	 * which one becomes the latitude.
	 */
	private static final String TAG_LAT = "X";
	private static final String TAG_LNG = "Y";
	public static final float MYCLICKEDLAT=0;
	public static final float MYCLICKEDLNG =0;
	boolean noResult=false;
	public   LatLng ClickedPos=null;
	/**
	 * Position of the latest lookup, set before each request and read by GetContacts as the centre
	 * to zoom out to when nothing is found; being static, it is shared by every instance of this
	 * fragment.
	 */
	public static LatLng point1;

	public  String CurrentZipCode=null;
	public  String CurrentStatus=null;
	public  String CurrentName=null;
	public  String CurrentDist=null;
	public  String Dist1=null;
	public  String distance1=null;

	Button btnmap,btnsatellite;
	TextView tvLat,tvLng;
	Criteria myCriteria;
	ArrayList<HashMap<String, String>> contactList;

	public   GoogleMap map;
	public   MapView mapView;

	// URL to get contacts JSON
	private static String url = "";
	/**
	 * Lookup base; the latitude and longitude are appended to it as two path segments.
	 */
	String URLBAS="http://postal-lookup.example/postcode/findbynear";

	// contacts JSONArray
	JSONArray contacts = null;

	LocationManager myLocationManager = null;
	LocationSource.OnLocationChangedListener myLocationListener = null;
	/**
	 * Record which toggle button was pressed last, so that pressing the other one restores the
	 * first one's unselected colours.
	 */
	Boolean isOnePressed =false;
	Boolean isSecondPlace =false;

	/**
	 * Start position; 0 means no position was found, and the first lookup runs only when both are
	 * non-zero.
	 */
	double dLatitude = 0;
	double dLongitude = 0;
	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}


	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view from an earlier creation is detached from any previous parent before being
		// inflated again; otherwise adding it to a new container would fail because it already has
		// a parent.
		if (rootViewPostalCodeMap != null) {
			ViewGroup parent = (ViewGroup) rootViewPostalCodeMap.getParent();
			if (parent != null)
				parent.removeView(rootViewPostalCodeMap);
		}
		try{
			// If inflation throws InflateException, the catch leaves the field unchanged and the
			// previously built view is returned.
			rootViewPostalCodeMap = inflater.inflate( R.layout.postalcodemap_layout, container, false);
			setHasOptionsMenu(true);
			// Gets the MapView from the XML layout and creates it
			mapView = (MapView) rootViewPostalCodeMap.findViewById(R.id.postalmapview);
			mapView.onCreate(savedInstanceState);
			btnsatellite=(Button) rootViewPostalCodeMap.findViewById(R.id.btnsetellite);
			btnmap=(Button) rootViewPostalCodeMap.findViewById(R.id.btnmap);

			map = mapView.getMap();
			map.getUiSettings().setCompassEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			// Turns on the my-location layer that getMyLocation below reads; that call returns
			// null until a fix is available.
			map.setMyLocationEnabled(true);
			btnsatellite.setBackgroundResource(R.drawable.map_border4);
			btnmap.setBackgroundResource(R.drawable.map_border3);
			btnsatellite.setOnClickListener(

					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
							isOnePressed=true;
							btnsatellite.setTextColor(getResources().getColor(
									R.color.white));
							btnsatellite
									.setBackgroundResource(R.drawable.map_border1);
							btnmap.setBackgroundResource(R.drawable.map_border2);
							btnmap.setTextColor(getResources().getColor(
									R.color.head_color));

							if(isSecondPlace){
								btnmap.setTextColor(getResources()
										.getColor(R.color.head_color));
								btnmap.setBackgroundResource(R.drawable.map_border2);

								isSecondPlace=false;
							}
						}
					});

			btnmap.setOnClickListener(

					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
							btnmap.setTextColor(getResources()
									.getColor(R.color.white));
							btnmap.setBackgroundResource(R.drawable.map_border3);

							isSecondPlace=true;

							if(isOnePressed){
								btnsatellite.setTextColor(getResources().getColor(
										R.color.head_color));
								btnsatellite
										.setBackgroundResource(R.drawable.map_border4);
								isOnePressed=false;
							}
						}
					});

			// Needs to call MapsInitializer before doing any CameraUpdateFactory  calls
			MapsInitializer.initialize(this.getActivity());
			   map.setOnMapClickListener(this);
			Location myLocation = map.getMyLocation();

			// The map's own fix is used first; otherwise the camera goes to a fixed default view
			// and then, if the network provider has a last known location, on to that at zoom 14.
			if(myLocation!=null)
			{
																	 dLatitude = myLocation.getLatitude();
																	 dLongitude = myLocation.getLongitude();

																	LatLng latLng = new LatLng(dLatitude, dLongitude);
																	CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,14.0f);
																	map.animateCamera(cameraUpdate);

			}
			else {
				 														LatLng mylocation1=new LatLng(47.8916501,106.9018714);
																		CameraPosition cameraPosition = new CameraPosition.Builder()
																				.target(mylocation1)      // Sets the center of the map
																				.zoom(12)                   // Sets the zoom
																				.tilt(30)                   // Sets the tilt of the camera to 30 degrees
																				.build();                   // Creates a CameraPosition from the builder
																 map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


				// A location from the network provider overrides the default view and also becomes
				// the start position for the lookup below.
				LocationManager locationManager=(LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(location!=null)
				{
																					 dLatitude = location.getLatitude();
																					 dLongitude = location.getLongitude();

																					LatLng latLng = new LatLng(dLatitude, dLongitude);
																																				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng,14.0f);
																																				map.animateCamera(cameraUpdate);
				}

			}

			if(isInternetAvailable()) {
				// With no location found both stay 0, so no request is made and only the map is
				// shown.
				if (dLatitude != 0 && dLongitude != 0) {
					ClickedPos = new LatLng(dLatitude, dLongitude);
					// GetContacts zooms out to point1 when nothing is found.
					point1 = ClickedPos;

					url = "";
					// For example, latitude 47.5 and longitude 106.25 give URLBAS +
					// "/47.5/106.25". Each GetContacts gets its url through execute and keeps its
					// own result lists.
					url = URLBAS + "/" +dLatitude + "/" + dLongitude;
					Log.v("**URL-FIRST", url);
					new GetContacts().execute(url);

				}
			}
			else {
				Log.d("---Network status: ", "> " + "Network not connected");
				Toast.makeText(getActivity()
						, "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
						Toast.LENGTH_LONG).show();
			}

		}
		catch (InflateException e) {
			/* map is already there, just return view as it is */
		}
		return rootViewPostalCodeMap;
	}


	@Override
	public void onResume() {
		// MapView needs the hosting fragment to forward each lifecycle call to it; without these
		// it does not draw or release its resources.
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

		// The tapped point becomes the zoom-out centre if this lookup finds nothing.
		point1=point;
		ClickedPos =point1;

		map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0f));

		// Markers from the previous lookup are removed before the new one is requested.
		map.clear();
		  if(isInternetAvailable()) {
														url = "";
														url = URLBAS + "/" + point.latitude + "/" + point.longitude;
														// Making a request to url and getting response
														HttpClient httpclient = new DefaultHttpClient();
														HttpGet httpget = new HttpGet(url);
														try {
															httpclient.execute(httpget);
														}  catch (Exception e)  {
															e.printStackTrace();
														}
														Log.v("**URL", url);
														// The task fetches this url in the background and
														// draws its result.
														new GetContacts().execute(url);
		}
		  else {
														  Toast.makeText(getActivity()
																			  , "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
																												   Toast.LENGTH_LONG).show();
														}
	}

	/**
	 * Adds a rose-coloured default marker at point, titled with the given postal code.
	 */
	public void MBaddMarker(LatLng point,String zip){
		map.addMarker(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
				.title("Шуудангийн код: "+zip));
	}

	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so it is checked
		// first; a network that is still connecting already counts as available.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
		private class GetContacts extends AsyncTask<String, Void, Void> {

		// Each lookup fills its own lists, so a later tap cannot clear or mix them meanwhile.
		ArrayList<LatLng> PolyList = new ArrayList<LatLng>();
		/**
		 * PolyList and these four lists are parallel: index i in each comes from the same JSON
		 * row.
		 */
		ArrayList<String> hashmapname = new ArrayList<String>();
		ArrayList<String> hashmapzipcode = new ArrayList<String>();
		ArrayList<String> dist = new ArrayList<String>();
		ArrayList<String> distance = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a GET request to the url given to execute and getting response
			String jsonStr = sh.makeServiceCall(params[0], ServiceHandler.GET);

			Log.d("---Response: ", "> " + jsonStr);

			// A null response adds one fixed point to PolyList only, so distance stays empty and
			// onPostExecute reports no result.
			if (jsonStr != null) {

				try {
					// Getting JSON Array node
					contacts = new JSONArray(jsonStr);

					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						final double LAT = c.getDouble(TAG_LAT);
						final double LNG = c.getDouble(TAG_LNG);
						CurrentName=c.getString("BLDNG_NAME");
						CurrentZipCode=c.getString("BLDNG_ZIPC")+"-"+c.getString("BLDNG_post");
						CurrentDist=c.getString("BLDNG_DIST");
						distance1=c.getString("distance");
						// Every read of a row happens before any add, so a row missing a key
						// throws before changing the lists, and they keep equal lengths.
						distance.add(distance1);
							// The value under Y becomes the latitude and the value under X the
							// longitude, the reverse of the local names LAT and LNG.
							PolyList.add(new LatLng(LNG, LAT));
							dist.add(CurrentDist);
							hashmapname.add(CurrentName);
							hashmapzipcode.add(CurrentZipCode);

					}
				} catch (final JSONException e) {
					// Parsing stops at the first bad row; rows read before it stay in the lists
					// and are still drawn.
					e.printStackTrace();
				}


			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			PolyList.add(new LatLng(47.927570, 106.916948));

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Nothing to show once the user has left this screen.
			if (!isAdded()) return;

			// The map is cleared before this task runs, so only this task's results are drawn.
			// With no response only PolyList holds a point, and there is no distance to read.
			if(distance.size()>0) {

				// One icon descriptor is built and reused for every marker.
				BitmapDescriptor icon= BitmapDescriptorFactory.fromResource(R.drawable.marker2);

				for (int ii = 0; ii < PolyList.size(); ii++) {

					// A row is drawn only if its district is present and the first row's distance
					// is at most 1; a district stored as JSON null reads as the text "null". A
					// first distance of "0.4" draws the row, while "1.5" takes the else branch.
					if (!"null".equals(dist.get(ii))&&!(Float.parseFloat(distance.get(0))>1)) {
						noResult=false;
						// Districts 1 to 9 get a name; any other number leaves Dist1 as it was
						// from an earlier row or lookup.
						switch (Integer.parseInt(dist.get(ii))) {
							case 1:Dist1="Хан-Уул дүүрэг, ";break;
							case 2:Dist1="Багануур дүүрэг, ";break;
							case 3:Dist1="Баянзүрх дүүрэг, ";break;
							case 4:Dist1="Налайх дүүрэг, ";break;
							case 5:Dist1="Баянгол дүүрэг, ";break;
							case 6:Dist1="Сүхбаатар дүүрэг, ";break;
							case 7:Dist1="Чингэлтэй дүүрэг, ";break;
							case 8:Dist1="Багахангай дүүрэг, ";break;
							case 9:Dist1="Сонгино хайрхан дүүрэг, ";break;
						}


						// The snippet joins the district name and the postal code, such as
						// "14200-3". Only one info window stays open on a map, so the last drawn
						// marker's window is the one shown.
						Marker marker =map.addMarker(new MarkerOptions().position(PolyList.get(ii)).icon(icon).title(hashmapname.get(ii))
								.snippet(Dist1 + hashmapzipcode.get(ii)));
						marker.showInfoWindow();
					}
					else
					{  						Log.v("distance1",distance.get(ii));
											// A failing row clears every marker drawn so far and
											// zooms out to point1 at zoom 8; a later passing row
											// sets noResult back to false, so it reflects the last
											// row only.
											map.animateCamera(CameraUpdateFactory.newLatLngZoom(point1, 8.0f));
											map.clear();
											noResult=true;
						}

				}

				if(noResult){
					Toast.makeText(getActivity()
							, "Таны дарсан цэг дээр обект олдсонгүй!",Toast.LENGTH_SHORT).show();

				}
			}
			else {
				Toast.makeText(getActivity()
						, "Таны дарсан цэг дээр обект олдсонгүй!",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
