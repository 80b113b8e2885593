/*
 * Hosts the zip code screen as a full-screen activity with three tabs in a FragmentTabHost:
 * HomeFragment, ZipCodeSearch and ZipCodeNat. On each tab change the listener replaces the shared
 * tabcontent container with a fresh fragment, pops one back-stack entry and hides the keyboard.
 * The static instance field points at the live activity from onCreate until onDestroy, and
 * hide_keyboard is a static helper that ZipCodeSearch also calls.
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

public class Zip_Code_Tab_Java extends FragmentActivity {

	private FragmentTabHost mTabHost;
	public static Zip_Code_Tab_Java instance;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zip_code_tab_xml);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		TextView txtheader = (TextView) findViewById(R.id.txtheader);
		txtheader.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);		

		LinearLayout llbuts = (LinearLayout) findViewById(R.id.llbuts);
		// Tapping this layout finishes the activity, closing all three tabs at once.
		llbuts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; it binds the tab host to this activity's fragment
		// manager and to the tabcontent container that the listener and ZipCodeSearch also
		// replace.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		
		
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("Г/ЗУРАГ",null),
				HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("ХАЙЛТ",null),
				ZipCodeSearch.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("ШҮҮЛТ",null),
				ZipCodeNat.class, null);

		// Each branch builds a new fragment instead of reusing one, so a tab's view state is not
		// kept across switches. popBackStack is queued ahead of the commit, so a result screen
		// pushed by the search tab is dropped first, and then the new fragment takes the
		// container.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
		    @Override
			public void onTabChanged(String tabId) {
		    	
		        if(tabId.equals("tab1")){
		        	
		        	FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
		        	HomeFragment fragment = new HomeFragment();
					ft.replace(android.R.id.tabcontent, fragment);
					hide_keyboard(Zip_Code_Tab_Java.this);
					fragmentManager.popBackStack();
		    		ft.commit();
		        }
		        else if(tabId.equals("tab2")){
		        	FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		        	ZipCodeSearch fragment = new ZipCodeSearch();
					ft.replace(android.R.id.tabcontent, fragment);
					fragmentManager.popBackStack();
					hide_keyboard(Zip_Code_Tab_Java.this);
		    		ft.commit();
		        }
		        else if(tabId.equals("tab3")){
		        	FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		        	ZipCodeNat fragment = new ZipCodeNat();
					ft.replace(android.R.id.tabcontent, fragment);
					hide_keyboard(Zip_Code_Tab_Java.this);
					fragmentManager.popBackStack();
		    		ft.commit();
		        }
		    }
		});
		// Styles each tab's title view; a tab whose indicator has no title view gets only the
		// padding change.
		for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) { 
			TextView tv = (TextView) mTabHost.getTabWidget()
				.getChildAt(i).findViewById(android.R.id.title); //for Title text
			mTabHost.getTabWidget().getChildAt(i).setPadding(-3, -3, -3, -3);
			if(tv!=null){
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				tv.setTextSize(11);
				tv.setTypeface(null, Typeface.NORMAL);
				tv.setTextColor(Color.WHITE);

				mTabHost.getTabWidget().setDividerDrawable(null);
			} 
		}
		// Indexes 0 to 2 match the three tabs added above; adding or removing a tab means changing
		// these lines.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_zip_code);
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_zip_code);
		mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_indicator_zip_code);
	}

	@Override
	protected void onDestroy() {
		// The static reference must not keep this activity once it is gone.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	/**
	 * When nothing has focus, a new unattached View is created so the call still has a View to
	 * take a window token from; that token is null, since the view is in no window.
	 */
	public static void hide_keyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) view = new View(activity);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
	}
}
