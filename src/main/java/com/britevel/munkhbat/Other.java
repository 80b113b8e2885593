/*
 * Shows a menu screen of six rows. Two rows start the zip-code and post-code lookup activities,
 * and four rows swap a new fragment into the host activity's tab content area. onCreateView
 * inflates the layout, centres the header and the six captions, and attaches one click listener to
 * each row. The fragment-swapping listeners reach the host through the static
 * MainActivityfootertab.instance, so that activity must exist when a row is tapped. If inflation
 * throws InflateException, the error is swallowed and the method returns the previous view or
 * null.
 */
package com.britevel.munkhbat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class Other extends Fragment {
	/**
	 * Replaced on every onCreateView call rather than reused; it is kept only so the next call can
	 * detach the old view from its parent.
	 */
	private View rootViewOther;
	ListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// A view from an earlier call may still be attached. It is detached from its parent before
		// the field is pointed at a freshly inflated view.
		if (rootViewOther != null) {
			ViewGroup parent = (ViewGroup) rootViewOther.getParent();
			if (parent != null)
				parent.removeView(rootViewOther);
		}
		try {
			// attachToParent is false because the fragment manager adds the returned view to
			// container itself; attaching it here as well would give the view a parent twice.
			rootViewOther = inflater.inflate(R.layout.other, container, false);
			LinearLayout llzipcode = (LinearLayout) rootViewOther.findViewById(R.id.llzipcode);
			LinearLayout llshcod = (LinearLayout) rootViewOther.findViewById(R.id.llshcod);
			LinearLayout llushhairtsag = (LinearLayout) rootViewOther.findViewById(R.id.llushhairtsag);
			LinearLayout llshhawah = (LinearLayout) rootViewOther.findViewById(R.id.llshhawah);
			LinearLayout llshbaiguullaga = (LinearLayout) rootViewOther.findViewById(R.id.llshbaiguullaga);
			LinearLayout llnbairshil = (LinearLayout) rootViewOther.findViewById(R.id.llnbairshil);

			TextView txtheader = (TextView) rootViewOther.findViewById(R.id.txtheader);
			TextView text1 = (TextView) rootViewOther.findViewById(R.id.mbivtext1);
			TextView text2 = (TextView) rootViewOther.findViewById(R.id.mbivtext2);
			TextView text3 = (TextView) rootViewOther.findViewById(R.id.mbivtext3);
			TextView text4 = (TextView) rootViewOther.findViewById(R.id.mbivtext4);
			TextView text5 = (TextView) rootViewOther.findViewById(R.id.mbivtext5);
			TextView text6 = (TextView) rootViewOther.findViewById(R.id.mbivtext6);

			// CENTER already includes horizontal centring, so the header is centred both ways
			// while the six captions are centred only horizontally.
			txtheader.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER);
			text1.setGravity(Gravity.CENTER_HORIZONTAL);
			text2.setGravity(Gravity.CENTER_HORIZONTAL);
			text3.setGravity(Gravity.CENTER_HORIZONTAL);
			text4.setGravity(Gravity.CENTER_HORIZONTAL);
			text5.setGravity(Gravity.CENTER_HORIZONTAL);
			text6.setGravity(Gravity.CENTER_HORIZONTAL);

			llzipcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Zip and post-code lookups open as separate activities on top of the host,
					// not inside its tab area like the four rows below.
					Intent intent = new Intent(getActivity(), Zip_Code_Tab_Java.class);
					startActivity(intent);
				}
			});
			llshcod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Post_Code_Tab_Java.class);
					startActivity(intent);
				}
			});

			llushhairtsag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Uses the host activity's fragment manager through its static instance,
						// so the replacement lands in that activity's android.R.id.tabcontent
						// container. addToBackStack lets Back remove SmartAPM and bring this menu
						// back. The commit runs asynchronously, and only InflateException is
						// caught.
						FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.setCustomAnimations(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						SmartAPM hFragment = new SmartAPM();
						ft.replace(android.R.id.tabcontent, hFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					} catch (InflateException ife) {
					}
				}
			});

			llshhawah.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Same transaction as the SmartAPM row, with a SocialLogin fragment as the
						// new tab content.
						FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.setCustomAnimations(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						SocialLogin hFragment = new SocialLogin();
						ft.replace(android.R.id.tabcontent, hFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					} catch (InflateException ife) {
					}
				}
			});

			llshbaiguullaga.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Same transaction again, with Corp1 as the new tab content.
						FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.setCustomAnimations(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						Corp1 hFragment = new Corp1();
						ft.replace(android.R.id.tabcontent, hFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					} catch (InflateException ife) {
					}
				}
			});

			llnbairshil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Same transaction again, with Ttrace as the new tab content.
						FragmentManager fragmentManager = MainActivityfootertab.instance.getSupportFragmentManager();
						FragmentTransaction ft = fragmentManager.beginTransaction();
						ft.setCustomAnimations(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						Ttrace hFragment = new Ttrace();
						ft.replace(android.R.id.tabcontent, hFragment);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack(null);
						ft.commit();
					} catch (InflateException ife) {
					}
				}
			});

		} catch (InflateException ife) {
		}
		// Holds null here if the very first inflation threw InflateException.
		return rootViewOther;
	}

}
