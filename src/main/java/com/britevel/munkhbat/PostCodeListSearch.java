/*
 * Looks up one postcode entry by a zip code and an object code taken from the arguments, and lists
 * it. onCreateView inflates the layout, shows a waiting status, and sends a Volley GET for
 * search/<zip>-<object> through the shared AppController queue when at least one code is
 * non-empty. The response callback sets the status from whether the body contains a no-result
 * phrase, reads the "data" object into a Movie and rebinds the list. The error callback shows an
 * error status instead.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCodeListSearch extends Fragment {
	private static String url = "";
	private View rootViewPostalCodeList;

	ArrayList<HashMap<String, String>> contactList;

	private static final String TAG_CONTACTS = "parent_id";
	private static final String TAG_ID = "id";

	private static final String TAG_DISTANCE = "distance";

	private static final String TAG_NAME = "location_name_mn";
	private static final String TAG_NAMEEN = "location_name_en";

	private static final String TAG_ZIPCODE = "zipcode";
	private static final String TAG_LAT = "x";
	private static final String TAG_LNG = "y";
	private ListView listView;
	private CustomPcListAdapter adapter;
	private ProgressDialog pDialog;
	/**
	 * Cleared on each onCreateView; each successful response appends one Movie, so the list shows
	 * every response since the view was created.
	 */
	private List<Movie> movieList = new ArrayList<Movie>();
	ListView lv;

	JSONArray contacts = null;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(9)
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (rootViewPostalCodeList != null) {
			ViewGroup parent = (ViewGroup) rootViewPostalCodeList.getParent();
			if (parent != null)
				parent.removeView(rootViewPostalCodeList);
		}
		try {
			rootViewPostalCodeList = inflater.inflate(R.layout.postalcodelist_layot, container, false);
			// Declared final so both Volley callbacks can update this status text.
			final TextView mytView = (TextView) rootViewPostalCodeList.findViewById(R.id.postalcodeliststatus);

			mytView.setText("Түр хүлээнэ үү...");
			contactList = new ArrayList<HashMap<String, String>>();
			String mburl = "http://zipcode.example/postcode/search";
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(mburl);
			try {
				// This direct request goes to the bare search URL before any codes are appended,
				// and its response is not read.
				httpclient.execute(httpget);
			} catch (Exception e) {
				e.printStackTrace();
			}

			lv = (ListView) rootViewPostalCodeList.findViewById(R.id.postalcodelist);
			movieList.clear();

			
			Bundle b = getArguments();
			// Both keys must be present, because isEmpty on a null string throws
			// NullPointerException, which the InflateException catch does not cover.
			String sZipCode = b.getString("spostcode");
			String sObyektCode =  b.getString("sobyektcode");
		
			// For example, spostcode "16000" with an empty sobyektcode gives ".../search/16000-".
			// If both codes are empty, no request is sent and the waiting text stays.
			if (!sZipCode.isEmpty() || !sObyektCode.isEmpty()) {
				 mburl += "/" + sZipCode + "-" + sObyektCode;
				Log.v("SearchList", mburl);
				JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, mburl, null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
							
								// Only the raw text is checked, so the "data" parse below still
								// runs. If "data" is missing or not an object, the JSONException
								// is printed and the list stays unchanged.
								if (response.toString().contains("Үр дүн олдсонгүй")) {
									mytView.setText("Таны хайлт илэрцгүй байна.");
								} else {
									mytView.setText("Таны хайлтын үр дүн");
								}
								
								try {
									JSONObject obj = response.getJSONObject("data");

									Movie movie = new Movie();
									movie.setThumbnailUrl(obj.getString("BLDNG_NAME"));
									movie.setOther(obj.getString("BLDNG_ZIPC"));
									movie.setshuudancode(obj.getString("BLDNG_post"));
									// Y becomes Lat and X becomes Lng, the same mapping
									// PCodeMapSingle uses for latitude and longitude.
									movie.Lat = obj.getString("Y");
									movie.Lng = obj.getString("X");

									movieList.add(movie);
									Log.v("movilelist", String.valueOf(movieList));
									// The first setAdapter binds the previous adapter, which is
									// null on the first response. A new adapter over movieList is
									// then bound.
									lv.setAdapter(adapter);
									adapter = new CustomPcListAdapter(getActivity(), movieList);
									lv.setAdapter(adapter);								
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								mytView.setText("Хайлт хийх явцад алдаа гарлаа.");
								VolleyLog.d("ZipcodeList", "Error: " + error.getMessage());
							}
						});

				// Volley delivers both callbacks on the main thread, so they may update the views
				// directly.
				AppController.getInstance().addToRequestQueue(jsonObjReq);
			}
		} catch (InflateException ife) {
		}
		return rootViewPostalCodeList;
	}
}
