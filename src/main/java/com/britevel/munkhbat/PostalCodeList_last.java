/*
 * Shows postal-code search results in a list inside a fragment. onCreateView reads four search
 * strings from the fragment arguments, builds one of two request URLs and queues a Volley request
 * through AppController. The response listener turns each JSON entry into a Movie, collects them
 * in movieList and binds them to the ListView with a CustomZsListAdapter, while a TextView shows
 * the search status. GetContacts is a separate AsyncTask path: it fetches the fixed url through
 * ServiceHandler, fills contactList with maps and binds a SimpleAdapter to the same ListView, so
 * it needs onCreateView to have set lv and contactList first.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostalCodeList_last extends Fragment {
    private View rootViewPostalCodeList;
    /**
     * Read only by GetContacts.doInBackground; the Volley requests build their own URLs in
     * onCreateView.
     */
    private static String url = "http://nearest.example/zipltree/GetNeares?lat=47.9209287037&lng=106.925137413";
    private static final String TAG_CONTACTS = "parent_id";
    private static final String TAG_ID = "id";
    private static final String TAG_NAME = "location_name_mn";
    private static final String TAG_NAMEEN = "location_name_en";
    private static final String TAG_ZIPCODE = "zipcode";
    private static final String TAG_DISTANCE = "distance";
    /**
     * The response listeners store key "x" in Movie.Lat and "y" in Movie.Lng, but they use string
     * literals rather than these constants.
     */
    private static final String TAG_LAT = "x";
    private static final String TAG_LNG = "y";
    private static int listcount = 0;
    private ProgressDialog pDialog;
    ListView lv;
    /**
     * Replaced with an empty list on each onCreateView and filled only by GetContacts, so entries
     * from an earlier fetch are dropped when the view is rebuilt.
     */
    ArrayList<HashMap<String, String>> contactList;
    JSONArray contacts = null;
    private ListView listView;
    private CustomZsListAdapter adapter;
    /**
     * A field rather than a local, so it outlives a rebuilt view; each response listener clears it
     * before parsing, and the adapter wraps this same list.
     */
    private List<Movie> movieList = new ArrayList<Movie>();
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view from an earlier creation may still be attached to an earlier container. It is
        // detached from that parent before a fresh view replaces it.
        if(rootViewPostalCodeList!=null){
            ViewGroup parent =  (ViewGroup) rootViewPostalCodeList.getParent();
            if(parent!=null)
                parent.removeView(rootViewPostalCodeList);

        }
        try{
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootViewPostalCodeList = inflater.inflate(R.layout.postalcodelist_layot, container, false);
            final TextView mytView = (TextView) rootViewPostalCodeList.findViewById(R.id.postalcodeliststatus);
            mytView.setText("Түр хүлээнэ үү...");
            // Hashmap for ListView

            contactList = new ArrayList<HashMap<String, String>>();
            String mburl = "http://zipcode.example/search?searchType=zipcode&";
            lv = (ListView) rootViewPostalCodeList.findViewById(R.id.postalcodelist);
            // Bundle.getString gives null for an absent key, and isEmpty is then called on all
            // four values, so each argument must be present, though it may be empty.
            Bundle b = getArguments();
            String aimag = b.getString("aimag");
            String sum = b.getString("sum");
            String sAreaName = b.getString("sareaname");
            String sZipCode = b.getString("szipcode");
            // The request shape depends on which arguments are filled. With no zipcode and no area
            // name, an array request is sent only if aimag or sum is set. Otherwise an object
            // request is sent. If all four are empty, no request is queued and the waiting text
            // stays.
            if(sZipCode.isEmpty() && sAreaName.isEmpty()) {
                if(!aimag.isEmpty() || !sum.isEmpty()) {
                    // When aimag is empty but sum is not, mburl stays the base search URL ending
                    // in "searchType=zipcode&" and sum is not added to it.
                    if(!aimag.isEmpty()) mburl = "http://zipcode.example/areaComplete/"+aimag;

                    Log.v("SearchList", mburl);

                    JsonArrayRequest req = new JsonArrayRequest(mburl,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // The whole response text is searched for a fixed phrase to
                                    // choose the status line. The empty-array check further down
                                    // can overwrite that choice.
                                    if(response.toString().contains("Үр дүн олдсонгүй")){
                                        mytView.setText("Таны хайлт илэрцгүй байна.");
                                    }else{
                                        mytView.setText("Таны хайлтын үр дүн");
                                    }
                                    {
                                        int counter = 0;
                                        movieList.clear();
                                        // counter counts every element, including those that fail
                                        // to parse, so it is zero only for an empty array. For
                                        // example, three objects with one missing "y" give counter
                                        // 3 and two rows in the list.
                                        for (int i=0; i < response.length(); i++)
                                        {
                                            counter+=1;
                                            try {
                                                // getString throws JSONException for a missing key.
                                                // Only that element is skipped and the loop goes on
                                                // with the next one.
                                                JSONObject obj = response.getJSONObject(i);
                                                Movie movie = new Movie();
                                                movie.setTitle(obj.getString("id"));
                                                movie.setThumbnailUrl(obj.getString("location_name_mn"));
                                                movie.setYear(obj.getString("location_name_en"));
                                                movie.setOther(obj.getString("zipcode"));
                                                movie.Lat = obj.getString("x");
                                                movie.Lng = obj.getString("y");
                                                // Adding movie to movies array
                                                movieList.add(movie);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        if(counter==0){
                                            mytView.setText("Таны хайлт илэрцгүй байна.");
                                        }
                                    }
                                    lv.setAdapter(adapter);
                                    // movieList is cleared before the loop, so a view created
                                    // again on this instance lists each entry once.
                                    adapter = new CustomZsListAdapter(getActivity(), movieList);
                                    lv.setAdapter(adapter);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only the status text and the log change on error. The list keeps
                            // whatever adapter it had before.
                            mytView.setText("Хайх явцад алдаа гарлаа.");
                            VolleyLog.d("ZipcodeList", "Error: " + error.getMessage());
                        }
                    });

                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(req);
                }
            }
            else {
                // The zipcode takes priority over the area name. For example, szipcode "12345"
                // gives "...searchType=zipcode&zipCode=12345&areaName", with areaName left blank.
                // Uri.encode percent-escapes spaces and non-ASCII characters in either value.
                if(!sZipCode.isEmpty()) {
                    mburl+="zipCode="+Uri.encode(sZipCode)+"&areaName";
                }else{
                    mburl+="zipCode&areaName="+Uri.encode(sAreaName);
                }
                Log.v("SearchList", mburl);
                // Creating volley request obj
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                        mburl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if(response.toString().contains("Үр дүн олдсонгүй")){
                                    mytView.setText("Таны хайлт илэрцгүй байна.");
                                }else{
                                    mytView.setText("Таны хайлтын үр дүн");
                                }
                                try {
                                    // If the object has no "result" array, the outer catch only
                                    // prints the trace. The status text already set stays, and
                                    // movieList and the list are left unchanged.
                                    JSONArray jArray = response.getJSONArray("result");
                                    int counter = 0;
                                    movieList.clear();
                                    for (int i = 0; i < jArray.length(); i++) {
                                        counter+=1;
                                        try {
                                            JSONObject obj = jArray.getJSONObject(i);
                                            Movie movie = new Movie();
                                            movie.setTitle(obj.getString("id"));
                                            movie.setThumbnailUrl(obj.getString("location_name_mn"));
                                            movie.setYear(obj.getString("location_name_en"));
                                            movie.setOther(obj.getString("zipcode"));
                                            movie.Lat = obj.getString("x");
                                            movie.Lng = obj.getString("y");
                                            // Adding movie to movies array
                                            movieList.add(movie);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if(counter==0){
                                         mytView.setText("Таны хайлт илэрцгүй байна.");
                                    }
                                    lv.setAdapter(adapter);
                                    adapter = new CustomZsListAdapter(getActivity(), movieList);
                                    lv.setAdapter(adapter);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mytView.setText("Хайлт хийх явцад алдаа гарлаа.");
                        VolleyLog.d("ZipcodeList", "Error: " + error.getMessage());
                    }
                });
                // Volley delivers the listener callbacks on the main thread, which is why they can
                // touch mytView and lv directly.
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            }
        }catch(InflateException e){};

        // If inflation threw InflateException, this returns the view from the earlier creation,
        // which was detached above, or null on the first creation.
        return rootViewPostalCodeList;}



    /**
     * Fetches and shows nearby locations using an AsyncTask. onPreExecute and onPostExecute run on
     * the UI thread around doInBackground on a worker thread. It writes into the outer contactList
     * and lv, so it can only be executed after onCreateView has run.
     */
    private class GetContacts extends AsyncTask<Void, Void, Void> {

@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Түр хүлээнэ үү...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        }

@Override
protected Void doInBackground(Void... params) {
        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

        // jsonStr comes from ServiceHandler.makeServiceCall. A null result is treated as no data
        // below.
        Log.d("---Response: ", "> " + jsonStr);

        // On null the error is only logged; contactList stays as it was, and onPostExecute still
        // binds it, possibly empty.
        if (jsonStr != null) {
            try {
                // The response must be a top-level JSON array. A parse failure partway through
                // keeps the maps already added and stops the loop.
                contacts = new JSONArray(jsonStr);
                // looping through All Contacts
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    // All five keys, including distance, must be present; a missing one throws and
                    // ends parsing at that element.
                    String id = c.getString(TAG_ID);
                    String name = c.getString(TAG_NAME);
                    String email = c.getString(TAG_NAMEEN);
                    String address = c.getString(TAG_ZIPCODE);
                    String gender = c.getString(TAG_DISTANCE);

                    // tmp hash map for single contact
                    HashMap<String, String> contact = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    contact.put(TAG_ID, id);
                    // The map keys reuse the JSON key names, and SimpleAdapter in onPostExecute
                    // looks up values by these same names.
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
        // contactList was filled on the worker thread; reading it here is ordered after
        // doInBackground by AsyncTask.
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog.isShowing()) pDialog.dismiss();
        // Updating parsed JSON data into ListView
        ListAdapter adapter = new SimpleAdapter(getActivity(), contactList,
        R.layout.postalcodelistitem, new String[] { TAG_NAME, TAG_NAMEEN, TAG_DISTANCE }, new int[] { R.id.name,
        R.id.email, R.id.mobile });

        // Only name, English name and distance are shown, mapped in order to R.id.name, R.id.email
        // and R.id.mobile. This replaces whatever adapter a Volley response may have set on lv.
        lv.setAdapter(adapter);
        }

    }



}
