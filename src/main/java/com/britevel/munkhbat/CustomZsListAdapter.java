package com.britevel.munkhbat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Zip-code result rows: the area's Mongolian and English names and its zip code. The row's map
 * control opens ZCodeMapSingle for the row's point; a tap elsewhere on the row is left to the
 * list's own item click.
 */
public class CustomZsListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Movie> movieItems;

	public CustomZsListAdapter(Context context, List<Movie> movieItems) {
		this.context = context;
		this.movieItems = movieItems;
	}

	@Override
	public int getCount() {
		return movieItems.size();
	}

	@Override
	public Object getItem(int position) {
		return movieItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.postalcodelistitem, parent, false);
		}
		final Movie m = movieItems.get(position);
		String[] texts = rowTexts(m);
		((TextView) convertView.findViewById(R.id.name)).setText(texts[0]);
		((TextView) convertView.findViewById(R.id.email)).setText(texts[1]);
		((TextView) convertView.findViewById(R.id.mobile)).setText(texts[2]);
		convertView.findViewById(R.id.llmap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment hFragment = mapFragment(m);
				FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
				ft.replace(android.R.id.tabcontent, hFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		return convertView;
	}

	/** The row's three texts, top to bottom. */
	protected String[] rowTexts(Movie m) {
		return new String[] { m.getThumbnailUrl(), m.getYear(), m.getOther() };
	}

	/** The map page that the row's map control opens, with the row's point as "lat" and "lng". */
	protected Fragment mapFragment(Movie m) {
		ZCodeMapSingle hFragment = new ZCodeMapSingle();
		Bundle args = new Bundle();
		args.putString("lat", m.Lat);
		args.putString("lng", m.Lng);
		hFragment.setArguments(args);
		return hFragment;
	}
}
