/*
 * Downloads and lists the companies of one service category. onCreateView inflates the layout,
 * checks connectivity, and either starts a GetContacts task or shows a toast when no network is
 * found. The task shows a blocking progress dialog. In the background it fetches JSON from the URL
 * picked by the numeric "id" argument and collects each company's name and address into
 * contactList as maps. Back on the UI thread it binds that list to the view's ListView through a
 * SimpleAdapter. contactList must exist before the task runs, as the background step appends to
 * it.
 */
package com.britevel.munkhbat;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Corp1listitem extends Fragment{
	/**
	 * Rows for the SimpleAdapter, each map holding CompanyName and Address keys. onCreateView
	 * replaces it with an empty list, and the background task fills it.
	 */
	ArrayList<HashMap<String, String>> contactList;
	/**
	 * JSON keys for the response's company array and for each entry's name and address. The last
	 * two also serve as the adapter's map keys.
	 */
	private static final String TAG_mapData = "companyData";
	private static final String TAG_CompanyName = "CompanyName";
	private static final String TAG_addressName = "Address";
	/**
	 * Chosen by the id argument: 0 uses this URL with mType=1, 1 uses url1, and so on up to 4,
	 * which uses url4 with mType=5.
	 */
	private static String url = "http://directory.example/Company/Companies?mType=1";
	private static String url1 = "http://directory.example/Company/Companies?mType=2";
	private static String url2 = "http://directory.example/Company/Companies?mType=3";
	private static String url3 = "http://directory.example/Company/Companies?mType=4";
	private static String url4 = "http://directory.example/Company/Companies?mType=5";
	JSONArray contacts = null;
	/**
	 * Address of the entry being parsed, written by the background thread on each pass of the
	 * loop.
	 */
	String description;
	private ProgressDialog pDialog;
    /**
     * The last view this fragment inflated, detached from its old parent before re-inflation as in
     * Corp1.
     */
    private View rootViewCorp1List;
    String aa;
    /**
     * Raw response of the last fetch. It is null in a new fragment, and an id outside 0–4 leaves
     * it unchanged.
     */
    String jsonStr;
    private ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
    	if (rootViewCorp1List != null) {
            ViewGroup parent = (ViewGroup) rootViewCorp1List.getParent();
            if (parent != null)
                parent.removeView(rootViewCorp1List);
        }
        try {
            rootViewCorp1List = inflater.inflate(R.layout.corp1_fragment, container, false);

            TextView txtheader = (TextView)rootViewCorp1List.findViewById(R.id.txtheader);
    		txtheader.setGravity(Gravity.CENTER);
    		
	        LinearLayout llbuts = (LinearLayout)rootViewCorp1List.findViewById(R.id.llbuts);
	        llbuts.setOnClickListener(new View.OnClickListener() {
	 
	            @Override
	            public void onClick(View view) {
		    		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		    		fragmentManager.popBackStack();
	            }
	        });
	        
	        // Created before the task starts, so the background step has a list to append to.
	        contactList = new ArrayList<>();
	        
	        // Without a connection no task runs, so the list stays empty and only the toast
	        // appears.
	        if (isInternetAvailable()) {
	            new GetContacts().execute();
            }else{
            	Toast toast= Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG);
            	toast.show();
            }
        } catch (InflateException e) {
        	
        }
		return rootViewCorp1List;
    }
    
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
            (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
     
        // A network counts as available when one is active and is connected or still connecting.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    private class GetContacts extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            pDialog.setMessage("Түр хүлээнэ үү...");
            pDialog.setCancelable(false);
            pDialog.show();
 
        }
 
        @Override
        protected Void doInBackground(Void... params) {
            // The id argument must be a numeric string, which Corp1 sets from the tapped row's
            // position. A non-numeric value makes Integer.parseInt throw here, on the background
            // thread.
            String str = getArguments().getString("id");
            
            ServiceHandler sh = new ServiceHandler();
            // Example: id "3" fails the first three tests and fetches url3, which asks for
            // mType=4.
            if(Integer.parseInt(str) == 0){
            	jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
            }else if(Integer.parseInt(str) == 1){
            	jsonStr = sh.makeServiceCall(url1, ServiceHandler.GET);
            }else if(Integer.parseInt(str) == 2){
            	jsonStr = sh.makeServiceCall(url2, ServiceHandler.GET);
            }else if(Integer.parseInt(str) == 3){
            	jsonStr = sh.makeServiceCall(url3, ServiceHandler.GET);
            }else if(Integer.parseInt(str) == 4){
            	jsonStr = sh.makeServiceCall(url4, ServiceHandler.GET);
            }

 
            Log.d("Response: ", "> " + jsonStr);
 
            if (jsonStr != null) {
                try {
                    // Expects a JSON object whose companyData array holds one object per company.
                    JSONObject jsonObj = new JSONObject(jsonStr);
 
                    // Getting JSON Array node
                    contacts = jsonObj.getJSONArray(TAG_mapData);
 
                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
 
                        // CompanyName is required. If an entry lacks it, getString throws, the
                        // catch below ends the loop, and entries already added stay in the list.
                        String title = c.getString(TAG_CompanyName);
                        // A missing or JSON-null Address is replaced by a fixed placeholder text,
                        // so the row never gets a null description.
                        if (c.isNull(TAG_addressName)){
                        	description = "Мэдээлэл байхгүй";
                        }else{
                        	description = c.getString(TAG_addressName);
                        }

                        // tmp hash map for single contact
                        HashMap<String, String> contact = new HashMap<>();

                        // adding each child node to HashMap key => value
                        contact.put(TAG_CompanyName, title);
                        contact.put(TAG_addressName, description);

                        // adding contact to contact list
                        contactList.add(contact);
                    }
                } catch (final JSONException e) {
                    // Parsing errors are only logged, and the list shows whatever was parsed up to
                    // that point.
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
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Nothing to list once the user has left this screen.
            if (!isAdded()) return;
            // Binds by array order: each map's CompanyName goes to R.id.title and its Address to
            // R.id.tvdescription.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), contactList,
                    R.layout.corp1_list_item, new String[] { TAG_CompanyName,
                		TAG_addressName}, new int[] {R.id.title,
                    R.id.tvdescription });
            // Looked up through the last view this fragment inflated.
            ListView list = (ListView)rootViewCorp1List.findViewById(R.id.list);
            // Runs on the UI thread after doInBackground finishes, so the list is bound once, with
            // every entry already collected.
            list.setAdapter(adapter);
        }
    }
}
