/*
 * Shows a list of places from a JSON lookup and opens a detail fragment for a tapped row.
 * onCreateView reads the aimag and sum arguments, picks a URL and queues a Volley
 * JsonArrayRequest. On a response it rebuilds movieList and the list adapter, while a status
 * TextView reports waiting, results, no results or an error. Tapping a row replaces the tab
 * content with PostalCodeList_last, passing the row's id as its aimag argument, and pushes that
 * change onto the back stack. The inner AsyncTask GetContacts is a second path that fetches a
 * fixed URL and binds contactList through a SimpleAdapter.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostalCodeList extends Fragment{

    /**
     * Created in GetContacts.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    ListView lv;
    /**
     * The last view this fragment inflated.
     */
    private View rootViewPostalCodeList;
    /**
     * Static, so it is shared by all instances; it is reset to 0 at the start of each response and
     * counts array elements, including those that fail to parse.
     */
    private static int listcount=0;
   
	// URL to get contacts JSON
	private static String url = "http://nearest-lookup.example/zipltree/GetNeares?lat=47.9209287037&lng=106.925137413";
	
	// JSON Node names

	
	private static final String TAG_CONTACTS = "parent_id";
	private static final String TAG_ID = "id";
 
	private static final String TAG_NAME = "location_name_mn";
	private static final String TAG_NAMEEN = "location_name_en";
	private static final String TAG_ZIPCODE = "zipcode";
	/**
	 * As the parsing below shows, key x is stored as a row's latitude and key y as its longitude.
	 */
	private static final String TAG_LAT = "x";
	private static final String TAG_LNG = "y";
	/**
	 * Read only by GetContacts, where it fills the third column of each row.
	 */
	private static final String TAG_DISTANCE = "distance";



	/**
	 * Replaced on each Volley response by a new adapter over movieList.
	 */
	private CustomZsListAdapter adapter;
	/**
	 * Holds the rows of the latest response; the click handler indexes it by list position, so it
	 * must stay in step with what the adapter shows.
	 */
	private List<Movie> movieList = new ArrayList<Movie>();
	
 
	// contacts JSONArray
	JSONArray contacts = null;
 
	// Hashmap for ListView
	ArrayList<HashMap<String, String>> contactList;

	
	/**
	 * String.isEmpty needs API level 9, which the TargetApi annotation declares. The method
	 * returns the newly inflated view, or, if inflation throws, whatever the field held before,
	 * which is null on first creation.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// Detaches the view left by an earlier creation before a new one is inflated into the
		// field.
		if (rootViewPostalCodeList != null) {
			ViewGroup parent = (ViewGroup) rootViewPostalCodeList.getParent();
			if (parent != null)
				parent.removeView(rootViewPostalCodeList);
		}
		try {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootViewPostalCodeList = inflater.inflate(R.layout.postalcodelist_layot, container, false);	
			 final TextView mytView=(TextView)rootViewPostalCodeList.findViewById(R.id.postalcodeliststatus);   
			 mytView.setText("Түр хүлээнэ үү...");
	        contactList = new ArrayList<HashMap<String, String>>();
	        // This default URL is kept when only sum is non-empty.
	        String mburl="http://postal-lookup.example/search?searchType=zipcode&";
		
	        lv = (ListView)rootViewPostalCodeList.findViewById(R.id.postalcodelist);
			 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        public void onItemClick(AdapterView<?> parent, final View view,
			            int position, long id) {
			        	
			        	
			            // Taps whose view id is item_counter open nothing.
			            if (view.getId() != R.id.item_counter) {	                

			    			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			    			FragmentTransaction ft = fragmentManager.beginTransaction();
			    			ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			    			PostalCodeList_last hFragment =new PostalCodeList_last();
			    			Bundle args = new Bundle();
			    			// A row's title holds its id, as set in the parsing below, and it is
			    			// sent as the aimag argument while the other three arguments are
			    			// empty.
			    			args.putString("aimag",movieList.get(position).getTitle());
			    			args.putString("sum","");	 	
			    			args.putString("szipcode","");			    			
			    			args.putString("sareaname","");			    			
			    			hFragment.setArguments(args);			    			
			    			  ft.replace(android.R.id.tabcontent,hFragment); 
			    				 
			    				  ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			    				  // Because the change is on the back stack, Back returns to this
			    				  // list, and a tab change pops this entry.
			    				  ft.addToBackStack(null);
			    				  ft.commit();
			        	
			            }
	
			        }
			    });  			
	        	    
				
			 // Both aimag and sum must be set; when both are empty no request is sent and the
			 // waiting text stays on screen.
			 Bundle b = this.getArguments();
				String aimag=b.getString("aimag");
				String sum=b.getString("sum");
				if (!aimag.isEmpty() || !sum.isEmpty()) {	
					if (!aimag.isEmpty()) {//Сумгүй хайлт					
						// When aimag is given, the URL becomes the areaComplete path for it.
						mburl="http://postal-lookup.example/areaComplete/"+aimag;					
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet httpget = new HttpGet(mburl);

						try {
							// This direct GET runs before the Volley request and its response is
							// never read; any exception is only printed.
							httpclient.execute(httpget);
						} catch (Exception e) {
							e.printStackTrace();
						}					
					}
								
					Log.v("SearchList", mburl);
			    	JsonArrayRequest req = new JsonArrayRequest(mburl,
			                new Response.Listener<JSONArray>() {
			                    @Override
			                    public void onResponse(JSONArray response) {
			                    	// The whole array's text is searched for a marker phrase to
			                    	// choose which status string is shown.
			                    	if (response.toString().contains("Үр дүн олдсонгүй")) { 
										 mytView.setText("Таны хайлт илэрцгүй байна.");
									} else {														
										 mytView.setText("Таны хайлтын үр дүн");
									}
			                        // For example, a 3-element array where one element lacks
			                        // zipcode gives listcount 3 but only 2 rows, because the count
			                        // rises before parsing; so listcount is 0 only for an empty
			                        // array.
			                        listcount=0;   
			                        movieList.clear();
			
			
			                        for (int i = 0; i < response.length(); i++) {	                        
			                        	listcount=listcount+1;			                        	 
			                            try {
			                                JSONObject obj = response.getJSONObject(i);
			                                Movie movie = new Movie();
			                                // The fields are reused: title holds the id,
			                                // thumbnailUrl the location_name_mn value, year the
			                                // location_name_en value and other the zipcode.
			                                movie.setTitle(obj.getString(TAG_ID));
			                                movie.setThumbnailUrl(obj.getString(TAG_NAME));
			                                movie.setYear(obj.getString(TAG_NAMEEN));
			                                movie.setOther(obj.getString(TAG_ZIPCODE));//Шуудангийн код
			                                movie.Lat=obj.getString(TAG_LAT);//Төв цэг Latitude
			                                movie.Lng=obj.getString(TAG_LNG);//Төв цэг Longitude
			                                
			                                // movieList is cleared above, so each response shows only
			                                // its own rows.
			                                movieList.add(movie);
	
			                                
			                            } catch (JSONException e) {
			                                // A malformed element is skipped, and the rest of the
			                                // array is still read.
			                                e.printStackTrace();
			                            }
			
			                        }
			                        
			                        // Үр дүн хоосон үед
									if (listcount==0) { 
										 mytView.setText("Таны хайлт илэрцгүй байна.");
									} 			                        
			                        lv.setAdapter(adapter);
			                        
			
			                        // notifying list adapter about data changes
			                        // so that it renders the list view with updated data
			                        adapter = new CustomZsListAdapter(getActivity(), movieList);
			                        // A new adapter over movieList is set after each response, so
			                        // the list shows only that response's rows.
			                        lv.setAdapter(adapter);
			                        
			                    }
			                }, new Response.ErrorListener() {
			                    @Override
			                    public void onErrorResponse(VolleyError error) {
									 // On a failure only the status changes; movieList and the
									 // list keep their previous contents.
									 mytView.setText("Хайх явцад алдаа гарлаа.");
			                        VolleyLog.d("ZipcodeList", "Error: " + error.getMessage());
			
			                    }
			                });
			
			        // Adding request to volley request queue
	
			        AppController.getInstance().addToRequestQueue(req);
			}			
			
			
		} catch (InflateException e) {
			
		}
			
		return rootViewPostalCodeList;
		
	}	

 
	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetContacts extends AsyncTask<Void, Void, Void> {
 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Түр хүлээнэ үү...");
			pDialog.setCancelable(false);
			// The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
			pDialog.show();
 
		}
 
		/**
		 * Relies on contactList, and onPostExecute relies on lv, both of which are set in
		 * onCreateView, so the task must run after the view is created.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
 
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
 
			Log.d("---Response: ", "> " + jsonStr);
 
			// When ServiceHandler returns null, contactList stays unchanged and the failure is
			// only logged.
			if (jsonStr != null) {
				try {
					// Each element becomes a map keyed by the TAG names, which the SimpleAdapter
					// later reads by key; a JSONException stops the loop but keeps the rows
					// already added.
					contacts = new JSONArray(jsonStr);


					// looping through All Contacts
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);
 
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);
						String email = c.getString(TAG_NAMEEN);
						String address = c.getString(TAG_ZIPCODE);
						String gender = c.getString(TAG_DISTANCE);
 
						// tmp hashmap for single contact
						HashMap<String, String> contact = new HashMap<String, String>();
 
						// adding each child node to HashMap key => value
						contact.put(TAG_ID, id);
						contact.put(TAG_NAME, name);
						contact.put(TAG_NAMEEN, email);
						contact.put(TAG_ZIPCODE, address);
						contact.put(TAG_DISTANCE, gender);
 
						// adding contact to contact list
						contactList.add(contact);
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
			// Runs on the main thread, so it can dismiss the dialog and set the adapter.
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			/**
			 * Updating parsed JSON data into ListView
			 * */
			ListAdapter adapter = new SimpleAdapter(
					getActivity(), contactList,
					R.layout.postalcodelistitem, new String[] { TAG_NAME, TAG_NAMEEN, TAG_DISTANCE},
					new int[] { R.id.name, R.id.email, R.id.mobile});
 
			// Binds the location_name_mn, location_name_en and distance values to R.id.name,
			// R.id.email and R.id.mobile in each row layout.
			lv.setAdapter(adapter);
		}
 
	}	
}
