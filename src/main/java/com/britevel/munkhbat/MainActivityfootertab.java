package com.britevel.munkhbat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Window;

/**
 * The launcher. Footer tabs share android.R.id.tabcontent; the home tab is the Other menu, whose
 * rows replace that content through {@link #instance}.
 */
public class MainActivityfootertab extends FragmentActivity {

	/** The latest created activity; the fragments run their transactions on its manager. */
	public static MainActivityfootertab instance;
	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as in the other tab activities.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_footer_tab);
		instance = this;

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("НҮҮР"), Other.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("laws").setIndicator("ХУУЛЬ"), LawsList.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("contact").setIndicator("ХОЛБОО БАРИХ"), ContactUs.class, null);
		// CountryFragment reads its country from "position"; nothing else opens it.
		Bundle country = new Bundle();
		country.putInt("position", 0);
		mTabHost.addTab(mTabHost.newTabSpec("country").setIndicator("УЛС"), CountryFragment.class, country);
	}
}
