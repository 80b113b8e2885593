package com.britevel.munkhbat;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row per document name; LawsList handles the taps.
 */
public class Lawlist_CusomListAdapter extends ArrayAdapter<String> {

	public Lawlist_CusomListAdapter(Context context, String[] names) {
		super(context, R.layout.lawlist_row, R.id.title, names);
	}
}
