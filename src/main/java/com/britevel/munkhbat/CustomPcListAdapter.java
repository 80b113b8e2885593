package com.britevel.munkhbat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Postal-code result rows: the building's name, zip code and object code. The row's map control
 * opens PCodeMapSingle for the building.
 */
public class CustomPcListAdapter extends CustomZsListAdapter {

	public CustomPcListAdapter(Context context, List<Movie> movieItems) {
		super(context, movieItems);
	}

	@Override
	protected String[] rowTexts(Movie m) {
		return new String[] { m.getThumbnailUrl(), m.getOther(), m.getshuudancode() };
	}

	@Override
	protected Fragment mapFragment(Movie m) {
		PCodeMapSingle hFragment = new PCodeMapSingle();
		Bundle args = new Bundle();
		args.putString("lat", m.Lat);
		args.putString("lng", m.Lng);
		args.putString("postcode", m.getOther() + "-" + m.getshuudancode());
		hFragment.setArguments(args);
		return hFragment;
	}
}
