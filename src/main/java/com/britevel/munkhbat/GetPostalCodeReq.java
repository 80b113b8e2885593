/*
 * Shows a form for requesting a postal code and posts the filled-in form as JSON to a remote
 * service through AppController's shared Volley queue. onCreateView inflates the layout, fills
 * both spinners from one string array, and reads owner, lat, lng and currentzipcode from the
 * fragment arguments. It then wires two tappable layouts: one pops the back stack, the other
 * builds and sends the request. The send handler gathers the radio choice, identity number, name,
 * phone and address into obj and checks the required fields before queuing a POST. A successful
 * response replaces the tab content with SocialLogin; an error shows a short toast.
 */
package com.britevel.munkhbat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPostalCodeReq extends Fragment{
	/**
	 * Holds the top-level request body with keys type, number, owner, name, phone and address; the
	 * send handler replaces it on every tap.
	 */
	JSONObject obj = new JSONObject();
	/**
	 * Created once per fragment instance and reused across taps; each send overwrites its four
	 * keys. It is put into obj as a JSON string, not as a nested object, so the server receives
	 * address as text.
	 */
	JSONObject addressobj=new JSONObject();
	EditText mbdoor,mbbuilding,mbname,mbstreet;
	TextView tvzipobyekt;
	/**
	 * Kept between onCreateView calls so the same view tree can be returned again.
	 */
	private View rootViewGetPostalReq;
	String owner,lat,lng;
	/**
	 * Zip code taken from the arguments and shown in tvzipobyekt, whose text is what gets sent.
	 */
	public String currenzipcode=null;
	private Spinner spinner, spinner2;

	/**
	 * Requires fragment arguments carrying owner, lat, lng and currentzipcode; only
	 * InflateException is handled in this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view from an earlier creation of this fragment may still be attached to a parent and is
		// detached first.
		if (rootViewGetPostalReq != null) {
			ViewGroup parent = (ViewGroup) rootViewGetPostalReq.getParent();
			if (parent != null)
				parent.removeView(rootViewGetPostalReq);
		}
		try{
			rootViewGetPostalReq = inflater.inflate(R.layout.getpostalreq, container, false);
				
				spinner = (Spinner)rootViewGetPostalReq.findViewById(R.id.register1);
				spinner2 = (Spinner) rootViewGetPostalReq.findViewById(R.id.register2);
				// Both spinners list the same entries from R.array.register, each through its own
				// adapter.
				ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.register, android.R.layout.simple_spinner_item);
				mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(mAdapter);
				ArrayAdapter<CharSequence> mAdapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.register, android.R.layout.simple_spinner_item);
				mAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner2.setAdapter(mAdapter2);
			
			// These values are kept in fields so the send handler can use them when tapped, long
			// after this method has returned.
			Bundle bundle = this.getArguments();
			owner=bundle.getString("owner");
			lat=bundle.getString("lat");
			lng=bundle.getString("lng");
			currenzipcode=bundle.getString("currentzipcode");
			
			tvzipobyekt=(TextView) rootViewGetPostalReq.findViewById(R.id.tvzipobyekt);
			tvzipobyekt.setText(currenzipcode);
			
			TextView tv=(TextView) rootViewGetPostalReq.findViewById(R.id.txtheader);
			tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			LinearLayout llbuts = (LinearLayout) rootViewGetPostalReq.findViewById(R.id.llbuts);
			// Tapping llbuts leaves the form by popping the back stack, without sending anything.
			llbuts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentManager fm = getActivity().getSupportFragmentManager();
			        fm.popBackStack();
				}
			});
			LinearLayout llsend = (LinearLayout) rootViewGetPostalReq.findViewById(R.id.llsend);
			// Each tap builds a new request object, so nothing from an earlier tap is sent again.
			llsend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					obj = new JSONObject();
					RadioGroup radioGroup = (RadioGroup) rootViewGetPostalReq.findViewById(R.id.radioSex);
					int selectedId = radioGroup.getCheckedRadioButtonId();
					// Without a chosen kind there is no "type" or "number" to send.
					if(selectedId == -1){
						Toast.makeText(getActivity(), "Талбарууд дутуу байна.", Toast.LENGTH_LONG).show();
						return;
					}
					else if(selectedId==R.id.radioCompany){
						try {
							obj.put("type","1");
							EditText companyid = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalcompanyid);
							try {
								obj.put("number",companyid.getText().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else if(selectedId == R.id.radioSomeone){
						try {
							obj.put("type","0");
							EditText companyid = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalsomeoneid);
							try {
								String spinn1=spinner.getSelectedItem().toString();
								String spinn2=spinner2.getSelectedItem().toString();
								obj.put("number",spinn1+spinn2+companyid.getText().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The owner comes from the arguments and is sent unchanged; with a null owner,
					// put removes the key instead of storing a value.
					try {
						obj.put("owner",owner);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					mbname = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalname);
					try {
						obj.put("name", mbname.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					EditText mbphone = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalphone);
					try {
						obj.put("phone", mbphone.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					
					// The address views are stored in fields so the blank check below reads the
					// same views whose text was put into addressobj.
					mbstreet = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalstreet);
					mbbuilding = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostalbuilding);
					mbdoor = (EditText) rootViewGetPostalReq.findViewById(R.id.getpostaldoor);
					try{
						// The sent zip code is whatever tvzipobyekt shows, which onCreateView set
						// from the arguments.
						addressobj.put("currentzipcode",tvzipobyekt.getText().toString());
						addressobj.put("street", mbstreet.getText());
						addressobj.put("building", mbbuilding.getText());
						addressobj.put("door", mbdoor.getText());
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						obj.put("address",addressobj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Spaces are removed before measuring, so " " counts as empty; an incomplete
					// request is not sent.
					if(!(mbname.getText().toString().replace(" ", "").length() > 0 &&
							mbstreet.getText().toString().replace(" ", "").length() > 0 &&
							mbbuilding.getText().toString().replace(" ", "").length() > 0 &&
							mbdoor.getText().toString().replace(" ", "").length() > 0)){
						Toast.makeText(getActivity(), "Талбарууд дутуу байна.", Toast.LENGTH_LONG).show();
						return;
					}
					// This point is reached only when a radio choice is made and name, street,
					// building and door are non-blank; phone and the identity number may still be
					// empty.
					Log.d("JSON", obj.toString());
		        	// The request runs asynchronously on the shared queue. Its callbacks can
		        	// arrive after the fragment has been detached, which is why each one checks
		        	// isAdded before calling getActivity.
		        	JsonObjectRequest jsObjRequest = new JsonObjectRequest
		        			(Request.Method.POST, "https://postcode-service.example/postcode/request", obj, new Response.Listener<JSONObject>() {
		        		 
		            @Override
		            public void onResponse(JSONObject response) {
		            	// Nothing to show once the user has left this screen.
		            	if (!isAdded()) return;
			            			Toast.makeText(getActivity(), "Таны хүсэлт амжилттай илгээгдлээ.", Toast.LENGTH_LONG).show();
			            			Log.d("JSON", response.toString());
			            			// The tab host's fragment manager is reached through its
			            			// static instance. The pop removes this form's back-stack
			            			// entry, and the committed replace puts SocialLogin into the
			            			// tab content.
			            			FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
			            			FragmentTransaction ft=fragmentManager.beginTransaction();
			            			SocialLogin hFragment = new SocialLogin();
			            			ft.replace(android.R.id.tabcontent, hFragment);
			            			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			            			fragmentManager.popBackStack();
			            			ft.commit();
		            }
		        }, new Response.ErrorListener() {
		 
		            @Override
		            public void onErrorResponse(VolleyError error) {
		                // The error is logged before the isAdded check so it is recorded even when
		                // the screen is gone.
		                Log.e("JSON", error.toString());
		                if (!isAdded()) return;
		                Toast.makeText(getActivity(), "Таны хүсэлт илгээгдэхэд алдаа гарлаа."
		                ,Toast.LENGTH_SHORT).show();
		            }
		        });
		        AppController.getInstance().addToRequestQueue(jsObjRequest);
				}});
		}catch (InflateException e) {
			// On an inflate failure the view from an earlier creation, or null, is returned.
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
		}
		return rootViewGetPostalReq;
		
	}

}
