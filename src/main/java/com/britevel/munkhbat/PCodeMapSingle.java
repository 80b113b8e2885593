/*
 * Shows a map centred on a coordinate passed in the arguments and marks the nearest postcode entry
 * returned by a web service. onCreateView sets up a MapView and two buttons that toggle satellite
 * and normal map types, then reads "lat", "lng" and "postcode" from the arguments and calls
 * firstzip. firstzip checks connectivity, builds a findbynear URL from the coordinates, starts a
 * GetContacts task and animates the camera. The task parses a JSON array off the main thread and,
 * back on the main thread, drops an orange marker on the first result. The lifecycle overrides
 * forward to mapView, which onCreateView must have assigned.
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

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCodeMapSingle extends Fragment implements GoogleMap.OnMapClickListener {

	private View rootViewPCodeMapSingle;
	/**
	 * Static, so it is shared by every instance of this fragment; firstzip overwrites it on each
	 * call.
	 */
	private static String url = "";
	private static final String TAG_CONTACTS = "parent_id";
	private static final String TAG_LAT = "Y";
	private static final String TAG_LNG = "X";
	public static final float MYCLICKEDLAT = 0;
	public static final float MYCLICKEDLNG = 0;
	private LocationManager locationManager;

	public LatLng ClickedPos = null;
	public String CurrentZipCode = null;
	public String CurrentPostCode = null;
	public String CurrentStatus = null;
	public String CurrentDist = null;
	public GoogleMap map;
	public MapView mapView;
	Button btnmap, btnsatellite;
	String postcode;

	String URLBAS = "http://zipcode.example/postcode/findbynear";
	LocationManager myLocationManager = null;
	LocationSource.OnLocationChangedListener myLocationListener = null;
	private Context context;
	/**
	 * Set when satellite is chosen and cleared by the normal-map button; isSecondPlace is the
	 * mirror flag for the normal-map button.
	 */
	Boolean isOnePressed = false;
	Boolean isSecondPlace = false;

	Criteria myCriteria;

	double dLatitude = 0.0;
	double dLongitude = 0.0;

	/**
	 * Filled by each GetContacts run and never cleared in this class, so entries accumulate across
	 * runs while the task's own PolyList starts empty each time.
	 */
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> dist = new ArrayList<String>();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (rootViewPCodeMapSingle != null) {
			ViewGroup parent = (ViewGroup) rootViewPCodeMapSingle.getParent();
			if (parent != null)
				parent.removeView(rootViewPCodeMapSingle);
		}
		try {
			rootViewPCodeMapSingle = inflater.inflate(R.layout.zcodemapsingle, container, false);
			setHasOptionsMenu(true);
			mapView = (MapView) rootViewPCodeMapSingle.findViewById(R.id.homeindexmapview);
			// MapView needs its host's lifecycle forwarded to it, starting with onCreate, before
			// the map is used; the overrides below forward resume, pause, destroy and low memory.
			mapView.onCreate(savedInstanceState);
			btnsatellite = (Button) rootViewPCodeMapSingle.findViewById(R.id.btnsetellite);
			btnmap = (Button) rootViewPCodeMapSingle.findViewById(R.id.btnmap);

			map = mapView.getMap();
			map.getUiSettings().setCompassEnabled(true);
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.setMyLocationEnabled(true);

			// The starting drawables match what the normal-map button applies, so the screen opens
			// showing normal mode as selected, with both flags false.
			btnsatellite.setBackgroundResource(R.drawable.map_border4);
			btnmap.setBackgroundResource(R.drawable.map_border3);
			btnsatellite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					isOnePressed = true;
					btnsatellite.setTextColor(getResources().getColor(R.color.white));
					btnsatellite.setBackgroundResource(R.drawable.map_border1);

					btnmap.setBackgroundResource(R.drawable.map_border2);
					btnmap.setTextColor(getResources().getColor(R.color.head_color));

					// The unconditional lines above already restyle the map button, so this branch
					// only resets isSecondPlace.
					if (isSecondPlace == true) {
						btnmap.setTextColor(getResources().getColor(R.color.head_color));
						btnmap.setBackgroundResource(R.drawable.map_border2);
						isSecondPlace = false;
					}
				}
			});

			btnmap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					btnmap.setTextColor(getResources().getColor(R.color.white));
					btnmap.setBackgroundResource(R.drawable.map_border3);
					isSecondPlace = true;

					// The satellite button is restyled only if satellite was the last choice. At
					// start it already carries map_border4, so no restyle is needed.
					if (isOnePressed == true) {
						btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
						btnsatellite.setBackgroundResource(R.drawable.map_border4);
						isOnePressed = false;
					}

				}
			});

			// Prepares CameraUpdateFactory and BitmapDescriptorFactory, which firstzip and the
			// task's marker code use.
			MapsInitializer.initialize(this.getActivity());
			map.setOnMapClickListener(this);
			// The arguments must be non-null and hold numeric "lat" and "lng" strings. A missing
			// bundle throws NullPointerException, which the InflateException catch does not cover.
			Bundle b = getArguments();
			String blat = b.getString("lat");
			String blng = b.getString("lng");
			postcode = b.getString("postcode");

			firstzip(blat, blng);

		} catch (InflateException ife) {
		}
		return rootViewPCodeMapSingle;
	}

	/**
	 * For example, lat "47.9" and lng "106.9" give URLBAS + "/47.9/106.9", with the camera moved
	 * to that point at zoom 10 and tilt 30. When offline, only the toast is shown and the camera
	 * stays put.
	 */
	public void firstzip(String lat, String lng) {
		if (isInternetAvailable()) {
			url = "";
			url = URLBAS + "/" + lat + "/" + lng;
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			try {
				// The response of this direct request is not read; the marker comes from the
				// GetContacts task started below.
				httpclient.execute(httpget);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("**URL-FIRST", url);
			// Only params[0] is read by doInBackground; the second argument is passed through
			// unused. An AsyncTask instance can execute only once, hence a new task per call.
			new GetContacts().execute(url, "zipcode");
			// Double.parseDouble throws NumberFormatException for non-numeric text and
			// NullPointerException for null.
			LatLng mylocation1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			CameraPosition cameraPosition1 = new CameraPosition.Builder().target(mylocation1).zoom(10).tilt(30)
					.build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition1));

		} else {
			Log.d("---Network status: ", "> Network not connected");
			Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
		}
	}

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

	/**
	 * Registered as the map's click listener in onCreateView, but taps currently do nothing.
	 */
	@Override
	public void onMapClick(LatLng point) {
	}

	/**
	 * Rose sets these markers apart from the orange marker that onPostExecute adds.
	 */
	public void MBaddMarker(LatLng point, String zip) {
		map.addMarker(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE))
				.title("Зип код: " + zip));
	}

	private class GetContacts extends AsyncTask<Object, Void, Void> {

		private JSONArray contacts = null;
		private String Gazarner = null;
		private ArrayList<LatLng> PolyList = new ArrayList<LatLng>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so each run's points start from an
			// empty list.
			PolyList.clear();
		}

		@Override
		protected Void doInBackground(Object... params) {
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			String Localurl = (String) params[0];
			// If the call returns null, the else branch logs it and PolyList stays empty, so
			// onPostExecute adds no marker.
			String jsonStr = sh.makeServiceCall(Localurl, ServiceHandler.GET);

			Log.d("---Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					// Expects a top-level array of objects with numeric Y (latitude) and X
					// (longitude) plus BLDNG_ZIPC, BLDNG_post, BLDNG_NAME and BLDNG_DIST. A
					// missing key throws JSONException, which ends the loop but keeps items
					// already added.
					contacts = new JSONArray(jsonStr);

					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
						double LAT = c.getDouble(TAG_LAT);
						double LNG = c.getDouble(TAG_LNG);

						// For example, BLDNG_ZIPC "16000" and BLDNG_post "123" give "16000-123".
						// These fragment fields are written from the background thread and end up
						// holding the last item.
						CurrentZipCode = c.getString("BLDNG_ZIPC") + "-" + c.getString("BLDNG_post");
						Gazarner = c.getString("BLDNG_NAME");
						CurrentDist = c.getString("BLDNG_DIST");

						description.add(Gazarner);
						title.add(CurrentZipCode);
						dist.add(CurrentDist);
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

			// Only the first result is marked, titled with its building name, with the zip-post
			// pair in the snippet.
			if (PolyList.size() > 0) {
				Marker marker = map.addMarker(new MarkerOptions().position(PolyList.get(0))
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)).title(description.get(0))
						.snippet("Шуудангийн код: " + title.get(0)));

				// Opens the info window immediately, without waiting for a tap.
				marker.showInfoWindow();
			}
		}
	}

	public boolean isInternetAvailable() {
		// Needs an attached activity; getActivity() returns null once the fragment is detached.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();

	}

}
