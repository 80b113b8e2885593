/*
 * Shows a form with a postal code field and an object code field and, on the search button, opens
 * PostCodeListSearch in the tab content area with both codes. The button first requires a network
 * and then exact lengths, and shows a toast if either check fails. On success the keyboard is
 * hidden and the swap is added to the back stack, so Back returns to this form.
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
import android.widget.Toast;

public class PostalCodeSearch extends Fragment {
	private View rootViewPostCode;
	EditText spostcode,sobyektcode;
	int position;
	ArrayAdapter<String> adapter01;
	ArrayAdapter<String> adapter02;
	String mTitle="",placeholder="?";
	private String [] names;
	Boolean isOnePressed =false;
	Boolean isSecondPlace =false;




	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view from an earlier creation is detached from its old parent before being
		// inflated again.
		if (rootViewPostCode != null) {
			ViewGroup parent = (ViewGroup) rootViewPostCode.getParent();
			if (parent != null)
				parent.removeView(rootViewPostCode);
		}
		try{
			// If this throws InflateException, the catch keeps the field, so the previously built
			// view is returned.
			rootViewPostCode = inflater.inflate(R.layout.postalcodesearch, container, false);

			spostcode=(EditText) rootViewPostCode.findViewById(R.id.searchpostalcode);
			sobyektcode=(EditText) rootViewPostCode.findViewById(R.id.searchobyektcode);

			Button ButtonCallList = (Button) rootViewPostCode.findViewById(R.id.button4);
			ButtonCallList.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(isInternetAvailable()) {
								// Lengths count the text without spaces: the postal code must be
								// exactly 5 characters and the object code exactly 4.
								if(spostcode.getText().toString().replace(" ", "").length()==5&&sobyektcode.getText().toString().replace(" ", "").length()==4) {

									// After the length check this is never true: neither field is
									// empty.
									if (spostcode.getText().toString().replace(" ", "").length() <= 0 && sobyektcode.getText().toString().replace(" ", "").length() <= 0) {
										Toast.makeText(getActivity(), "Кодоо оруулна уу", Toast.LENGTH_LONG).show();
									} else {
										// Replaces the tab content with the list fragment, sliding
										// the old one out and the new one in.
										FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
										FragmentTransaction ft = fragmentManager.beginTransaction();
										ft.setCustomAnimations( android.R.anim.slide_in_left,android.R.anim.slide_out_right);
										// Both codes go to the list fragment as arguments under
										// the keys spostcode and sobyektcode.
										PostCodeListSearch hFragment = new PostCodeListSearch();
										final Bundle args = new Bundle();
										// Spaces are removed, as in the length check, so "1419 1"
										// is sent as "14191".
										args.putString("spostcode", spostcode.getText().toString().replace(" ", ""));
										args.putString("sobyektcode", sobyektcode.getText().toString().replace(" ", ""));
										hFragment.setArguments(args);
										Post_Code_Tab_Java.hide_keyboard(getActivity());
										ft.replace(android.R.id.tabcontent, hFragment);
										ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
										// With a back-stack entry, Back undoes the replace and
										// shows this form again.
										ft.addToBackStack(null);
										ft.commit();

									}
								}
								else {
									Toast.makeText(getActivity()
											, "Таны шуудангийн кодын урт буруу байна.",
											Toast.LENGTH_LONG).show();
								}

							}
							else {
								Toast.makeText(getActivity()
										, "Интернет холболтоо шалгана уу! Холболт олдсонгүй",
										Toast.LENGTH_LONG).show();
							}

						}
					});

		}
		catch (InflateException e) {
			/* map is already there, just return view as it is */
		}
		return rootViewPostCode;
	}

	/**
	 * True when a default network exists and is connected or connecting; getActiveNetworkInfo is
	 * null-checked first because it returns null when there is none.
	 */
	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

}
