/*
 * Runs a zip-code search from either a zip code or an area name given in the arguments and lists
 * the results. onCreateView shows a waiting status, builds the query URL and queues a Volley GET
 * on the app-wide queue. The response listener later turns each "result" entry into a Movie, sets
 * the status text and binds the list through a CustomZsListAdapter. Volley delivers the listeners
 * on the main thread, after onCreateView has already returned the view.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.net.Uri;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZipCodeListSearch extends Fragment {
			  /**
			   * Latitude and longitude are copied as strings into each Movie's Lat and Lng fields.
			   */
			  private static final String TAG_LAT = "x";
			  private static final String TAG_LNG = "y";
			  private static final String TAG_DISTANCE="distance";
			  
			    private static final String TAG_ZIPCODE = "zipcode";
				private static final String TAG_ID = "id";
				private static final String TAG_NAME = "location_name_mn";
				private static final String TAG_NAMEEN = "location_name_en";
				
				private static final String TAG_CONTACTS = "parent_id";
			    
				 ListView lv;
				  
				  private ProgressDialog pDialog;
				
				   JSONArray contacts = null;
				   
				   private View rootViewPostalCodeList;
				   ArrayList<HashMap<String, String>> contactList;
				   
		    private ListView listView;
		    private CustomZsListAdapter adapter;
		    
		    /**
		     * Cleared on every onCreateView, so a re-created view does not repeat results from an
		     * earlier response.
		     */
		    private List<Movie> movieList = new ArrayList<Movie>();

		  @Override
		  @SuppressLint("NewApi")
		  @TargetApi(9)
          public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
			// Inflate the layout for this fragment
  if (rootViewPostalCodeList != null) {
	ViewGroup parent = (ViewGroup) rootViewPostalCodeList.getParent();
  	if (parent != null)
  		parent.removeView(rootViewPostalCodeList);
  }
  try {
	  rootViewPostalCodeList = inflater.inflate(R.layout.postalcodelist_layot, container, false);
	    
	  final TextView mytView = (TextView) rootViewPostalCodeList.findViewById(R.id.postalcodeliststatus);
      
      mytView.setText("Түр хүлээнэ үү...");

		  
        contactList = new ArrayList<HashMap<String, String>>();
        
        // The base ends in "&" so the search parameters can be appended directly.
        String mburl="http://zipcode.example/search?searchType=zipcode&";
       lv=(ListView)rootViewPostalCodeList.findViewById(R.id.postalcodelist);
		 
        movieList.clear();
        
        // Both "sareaname" and "szipcode" must be present and non-null, or isEmpty throws.
        Bundle b=getArguments();
    	String sAreaName=b.getString("sareaname");
    	String sZipCode=b.getString("szipcode");
    	
    	// The zip code takes priority. For "16000", the URL ends "&zipCode=16000&areaName" and the
    	// area name is dropped. For an empty zip code, it ends "&zipCode&areaName=" plus the
    	// percent-encoded name. If both are empty, no request is sent and the waiting text stays.
    	if(!sZipCode.isEmpty() || !sAreaName.isEmpty()){
    		if(!sZipCode.isEmpty()){
    			mburl+="zipCode="+Uri.encode(sZipCode)+"&areaName";
    		}
    		else{
    			mburl+="zipCode&areaName="+Uri.encode(sAreaName);
    		}
    		
    		Log.v("SearchList",mburl);
    		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                mburl, null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            	
            	// A fixed phrase in the raw response text chooses between two status texts. An
            	// empty result array sets the first text again below.
            	if(response.toString().contains("Үр дүн олдсонгүй")){
            		mytView.setText("Таны хайлт илэрцгүй байна.");
            	}
            	else{
            		mytView.setText("Таны хайлтын үр дүн");
            	}
            	
            	
                try {
                    // Parsing json object response
                    int count = 0;
                    // A missing "result" key is caught below, which leaves the list as it was and
                    // the status as just set.
                    JSONArray jArray = response.getJSONArray("result");
                    for (int i = 0; i < jArray.length(); i++) {
                    	count = count + 1;
                        // A bad entry is skipped by its own try, but count has already been
                        // raised, so count stays zero only when the array itself is empty.
                        try {
                            JSONObject obj = jArray.getJSONObject(i);
                            Movie movie = new Movie();
                            // Mapping: id goes to title, location_name_mn to thumbnailUrl,
                            // location_name_en to year and zipcode to other.
                            movie.setTitle(obj.getString(TAG_ID));
                            movie.setThumbnailUrl(obj.getString(TAG_NAME));
                            movie.setYear(obj.getString(TAG_NAMEEN));
    					    movie.setOther(obj.getString(TAG_ZIPCODE));
                            
    					    movie.Lat=obj.getString(TAG_LAT);
    					    movie.Lng=obj.getString(TAG_LNG);
                            movieList.add(movie);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    if (count == 0) {
                    	mytView.setText("Таны хайлт илэрцгүй байна.");
                    }
                 lv.setAdapter(adapter);
                 // notifying list adapter about data changes
                 adapter = new CustomZsListAdapter(getActivity(), movieList);
                lv.setAdapter(adapter);
                return;

                } 
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// Any network or parse failure reported by Volley replaces the waiting text with
            	// an error message.
            	mytView.setText("Хайлт хийх явцад алдаа гарлаа.");              
                VolleyLog.d("ZipcodeList", "Error: " + error.getMessage());
            }
            	});
    		// The request runs on the application's shared Volley queue; onCreateView returns
    		// before any response arrives.
    		AppController.getInstance().addToRequestQueue(jsonObjReq);
    	}

  }
  catch (InflateException e) {
  }
        return rootViewPostalCodeList;
    }
	}
