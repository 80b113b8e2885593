/*
 * Hosts a full-screen, untitled screen with two tabs, a map fragment and a search fragment, in a
 * FragmentTabHost that fills android.R.id.tabcontent. onCreate sets up the window, publishes the
 * activity through a static field, builds the tabs and restyles each tab indicator, and onDestroy
 * clears that field. On each tab change a freshly created fragment replaces the content, one
 * back-stack entry is popped, and the soft keyboard is hidden through the shared hide_keyboard
 * helper.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class Post_Code_Tab_Java extends FragmentActivity {

	private FragmentTabHost mTabHost;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance created before an older one is destroyed keeps its reference.
	 */
	public static Post_Code_Tab_Java instance;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws, so this call
		// has to stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.post_code_tab_xml);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		instance=this;
		
		// Тайлбарын хэсгийг өөрчлөх
		final TextView txtheader = (TextView)findViewById(R.id.txtheader);
		txtheader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		 	      
		final LinearLayout llbuts = (LinearLayout)this.findViewById(R.id.llbuts);
		// Tapping this container closes the whole tabbed screen.
		llbuts.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					finish();
				}
			}
		);  		
		
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab, because it gives the tab host the fragment manager and the
		// container id that the tabs fill.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("Г/ЗУРАГ",
				null), PostalCodeMap.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("ХАЙЛТ",
				null), PostalCodeSearch.class, null);



		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabName) {
				// The tags match the specs added above, and any other tag does nothing.
				if (tabName.equals("tab1")) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					PostalCodeMap mapFragment = new PostalCodeMap();
					ft.replace(android.R.id.tabcontent, mapFragment);
					Post_Code_Tab_Java.hide_keyboard(Post_Code_Tab_Java.this);
					// popBackStack and commit are both queued, so the top back-stack entry is
					// removed before the new fragment is placed.
					fragmentManager.popBackStack();
					ft.commit();
				} else if (tabName.equals("tab2")) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					PostalCodeSearch mapFragment = new PostalCodeSearch();
					ft.replace(android.R.id.tabcontent, mapFragment);
					fragmentManager.popBackStack();
					Post_Code_Tab_Java.hide_keyboard(Post_Code_Tab_Java.this);
					ft.commit();
				}
			}
		});

		// Negative padding lets each indicator's background reach the edges, and the title, when
		// the indicator has one, is centered, small, white and plain; the divider is dropped once
		// a title is found.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			mTabHost.getTabWidget().getChildAt(i).setPadding( -3, -3, -3, -3);

			if (tv != null) {

				tv.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL);
				tv.setTextSize(11);
				tv.setTypeface(null, Typeface.NORMAL);
				tv.setTextColor(Color.WHITE);
				mTabHost.getTabWidget().setDividerDrawable(null);
			}

		}
	      
		// Indexes 0 and 1 are the two tabs added above, and both use the same selector background.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_zip_code); 
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_zip_code);

	}

	@Override
	protected void onDestroy() {
		// The static reference must not keep this activity once it is gone.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	public static void hide_keyboard(Activity activity) {
		// A view is needed only for its window token, and the focused view is tried first because
		// it belongs to the window that owns the keyboard.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(INPUT_METHOD_SERVICE);
		// Find the currently focused view, so we can grab the correct window
		// token from it.
		View view = activity.getCurrentFocus();
		// If no view currently has focus, create a new one, just so we can grab
		// a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
 
}
