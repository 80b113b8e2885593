/*
 * Offers a spinner of regions loaded from a string-array resource and a button that opens a
 * PostalCodeList for the chosen one. The spinner listener keeps the selected row id in position,
 * and the button handler, when a network is available, passes that id plus two as the "aimag"
 * argument to a new PostalCodeList, replacing the tab content and adding the change to the back
 * stack.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ZipCodeNat extends Fragment {

	private View rootViewPostCode;
	ArrayAdapter<String> aimagAdapter;
	ArrayAdapter<String> sumAdapter;
	/**
	 * Row id of the last spinner selection; it stays 0 until the listener fires. For an
	 * ArrayAdapter the id equals the row index.
	 */
	int position;
	Spinner spinner, spinnerSum;
	String mTitle = "";
	private TextView myTextView;
	private String[] aimagNames;
	
	/**
	 * Each inner array starts with a prompt entry; index 0 holds only the prompt.
	 */
	private String[][] sumsByAimag = { { "Сум, дүүргийн нэрээ сонгоно уу" },
			{ "Сум, дүүргээ сонгоно уу", "Багануур", "Багахангай", "Налайх",
					"Баянзүрх", "Сүхбаатар", "Чингэлтэй", "Баянгол", "Хан-Уул",
					"Сонгинохайрхан" },
			{ "Сум, дүүргээ сонгоно уу", "Халхгол", "Матад", "Чулуунхороот",
					"Чойбалсан", "Баянтүмэн", "Хэрлэн", "Гурванзагал",
					"Булган", "Дашбалбар", "Сэргэлэн", "Баяндун", "Цагаан-Овоо",
					"Хөлөнбуйр", "Баян-Уул" }, { "" },{ "Windows" } };

	private String[] extraNames;
	String unknownValue = "?";

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so one must
	 * exist.
	 */
	public ZipCodeNat() {
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// A fresh view is inflated on each call, so the cached one is only removed from its
		// previous parent.
		if (rootViewPostCode != null) {
            ViewGroup parent = (ViewGroup) rootViewPostCode.getParent();
            if (parent != null)
                parent.removeView(rootViewPostCode);
        }
		try{
        rootViewPostCode = inflater.inflate(R.layout.zipcodenat,
                container, false);
		spinner = (Spinner) rootViewPostCode.findViewById(R.id.aimag_spinner1);

        Button ButtonCallList=(Button)rootViewPostCode.findViewById(R.id.button4);
		ButtonCallList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection, only a toast is shown and no navigation happens.
				if(isInternetAvailable()){
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					// Custom animations apply only to operations added after them, so this must
					// come before replace.
					ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					
					mTitle = "Зип код хайх";
					PostalCodeList hFragment = new PostalCodeList();
					Bundle args = new Bundle();
					// The value is the selected id plus two: id 0 gives "2" and id 2 gives "4".
					args.putString("aimag", (String.valueOf(position+2)).replace(" ", ""));
					args.putString("sum", "str");
					
					 hFragment.setArguments(args);
					 // Replaces whatever fragment fills the tab content. addToBackStack lets Back
					 // return here, and commit runs the change asynchronously.
					 ft.replace(android.R.id.tabcontent, hFragment);
		                ft.addToBackStack(null);
		                ft.commit();
				}
				else{

					Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
				}
			}
		});

		
		// Spinner items come from R.array.planets_array; the drop-down rows use the app's own
		// layout.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.planets_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.my_spinner_textview);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int row, long id) {
				// Stores the id rather than the row, which is the same value for this
				// ArrayAdapter.
				position = (int) id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		}
        catch (InflateException e) {
        }
		return rootViewPostCode;

	}

	/**
	 * True when an active network exists and is connected or connecting; requires the fragment to
	 * be attached to an activity.
	 */
	public boolean isInternetAvailable() {
	 	   
        ConnectivityManager cm = 
             (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
 
        return cm.getActiveNetworkInfo() != null && 
           cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
