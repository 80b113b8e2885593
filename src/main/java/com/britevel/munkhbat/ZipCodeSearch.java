/*
 * Builds the search tab's form: two mode buttons switch the prompt text and button styling, and a
 * search button checks connectivity and input before opening a ZipCodeListSearch result screen.
 * The mode flags isOnePressed and isSecondPlace are shared between the button listeners and decide
 * which argument key carries the typed text. The result fragment replaces the tab content and goes
 * on the back stack, and the keyboard is hidden through the static helper in Zip_Code_Tab_Java
 * before the transaction commits.
 */
package com.britevel.munkhbat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ZipCodeSearch extends Fragment {

	String mTitle = "";
	EditText sareaname, szipcode;
	/**
	 * Mode flags set by the two mode buttons; each button clears the other's flag, so at most one
	 * is true after any click, and both are false until a button is pressed.
	 */
	Boolean isOnePressed=false;
	Boolean isSecondPlace=false;
	ArrayAdapter<String> areaAdapter;
	ArrayAdapter<String> zipCodeAdapter;
	private String[] areaNames;
	String defaultText = "?";
	int position;
	/**
	 * The last view this fragment inflated.
	 */
	private View rootViewPostCode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Detach the view kept from an earlier creation so it is never still attached to an old
		// parent.
		if (rootViewPostCode != null) {
			ViewGroup parent = (ViewGroup) rootViewPostCode.getParent();
			if (parent != null) {
				parent.removeView(rootViewPostCode);
			}
		}
		// If inflation throws, the catch leaves rootViewPostCode as it was, so the method returns
		// the earlier view, or null on a first creation.
		try {
			rootViewPostCode = inflater.inflate(R.layout.zip_code_search, container, false);
			
			szipcode = (EditText) rootViewPostCode.findViewById(R.id.searchzipcode);
			sareaname = (EditText) rootViewPostCode.findViewById(R.id.searchzipcode);
			sareaname.setText("");
			
			final Button btnsatellite = (Button) rootViewPostCode.findViewById(R.id.btnsetellite);
			final TextView tvswap = (TextView) rootViewPostCode.findViewById(R.id.tvswap);
			final Button btnmap = (Button) rootViewPostCode.findViewById(R.id.btnmap);
			btnsatellite.setBackgroundResource(R.drawable.map_border4);
			// Switches to area-name mode: clears the text and restyles both buttons, and setting
			// isOnePressed makes the next search put the text under the sareaname key.
			btnsatellite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvswap.setText("Бүсийн нэрээр хайх:");
					sareaname = (EditText) rootViewPostCode.findViewById(R.id.searchzipcode);
					szipcode.setText("");
					isOnePressed=true;
					btnsatellite.setTextColor(getResources().getColor(R.color.white));
					btnsatellite.setBackgroundResource(R.drawable.map_border1);
					btnmap.setBackgroundResource(R.drawable.map_border2);
					btnmap.setTextColor(getResources().getColor(R.color.head_color));
					if(isSecondPlace){
						btnmap.setTextColor(getResources().getColor(R.color.head_color));
						btnmap.setBackgroundResource(R.drawable.map_border2);
						isSecondPlace=false;
					}
				}
			});
			
			// Switches to zip-code mode; clearing isOnePressed here is what makes the next search
			// send the text under szipcode again.
			btnmap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tvswap.setText("Зип кодоор хайх:");
					szipcode = (EditText) rootViewPostCode.findViewById(R.id.searchzipcode);
					szipcode.setText("");
					btnmap.setTextColor(getResources().getColor(R.color.white));
					btnmap.setBackgroundResource(R.drawable.map_border3);
					isSecondPlace=true;
					if(isOnePressed){
						btnsatellite.setTextColor(getResources().getColor(R.color.head_color));
						btnsatellite.setBackgroundResource(R.drawable.map_border4);
						isOnePressed=false;
					}
				}
			});
		
			Button ButtonCallList = (Button) rootViewPostCode.findViewById(R.id.button4);
			ButtonCallList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The check runs on every tap, so losing the connection after the screen
					// opened still shows the connection toast instead of opening the list.
					if (isInternetAvailable()) {
						// Spaces are stripped before the length test, so input of only spaces,
						// such as "   ", counts as empty and shows the enter-code toast.
						if (szipcode.getText().toString().replace(" ", "").length() > 0 
								|| sareaname.getText().toString().replace(" ", "").length() > 0) {
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction ft = fragmentManager.beginTransaction();
							ft.setCustomAnimations(android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
							ZipCodeListSearch hFragment = new ZipCodeListSearch();
							Bundle args = new Bundle();
							// Both keys are always put, with all spaces removed, e.g. "12 345" becomes
							// "12345". The one field goes under the chosen mode's key (isOnePressed:
							// area name), the other key stays empty.
							args.putString("szipcode", isOnePressed ? "" : szipcode.getText().toString().replace(" ", ""));
							args.putString("sareaname", isOnePressed ? sareaname.getText().toString().replace(" ", "") : "");
							hFragment.setArguments(args);
							
							Zip_Code_Tab_Java.hide_keyboard(getActivity());
							ft.replace(android.R.id.tabcontent, hFragment);
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
							// Putting the transaction on the back stack lets Back return to this
							// form; the tab host pops this entry when another tab is chosen.
							ft.addToBackStack(null);
							ft.commit();
						} else {
							Toast.makeText(getActivity(), "Кодоо оруулна уу",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(),"Интернет холболтоо шалгана уу! Холболт олдсонгүй",Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (InflateException e) {
			// fragment view is already there, do nothing, just return it
		}
		return rootViewPostCode;
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; no active
	 * network gives false. It needs an attached activity, since it reaches the system service
	 * through getActivity().
	 */
	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
}
