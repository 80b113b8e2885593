package com.britevel.munkhbat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CountryFragment extends Fragment {
	private View rootViewCountry;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		//Load a layout for the requested country
		// get all of the countries from the string array in resource
		int position = getArguments().getInt("position");
		// position must be a valid index into R.array.countries. Any other value throws
		// ArrayIndexOutOfBoundsException.
		String[] countries = getResources().getStringArray(R.array.countries);
		
		if (rootViewCountry != null) {
	        ViewGroup parent = (ViewGroup) rootViewCountry.getParent();
	        if (parent != null)
	            parent.removeView(rootViewCountry);
	    }
	    // If inflation fails, the view from the previous call is reused and its text is updated
	    // below.
	    try {
	    	rootViewCountry = inflater.inflate(R.layout.fragment_layout, container, false);
	    }catch (InflateException e) {
	          /* layout is already there, just return view as it is */
	    }
		// set the title
		TextView tv = (TextView) rootViewCountry.findViewById(R.id.tv_content);
		tv.setText(countries[position]);

		return rootViewCountry;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
