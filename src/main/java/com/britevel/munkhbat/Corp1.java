/*
 * Lists five fixed service-category titles and turns taps on a row into navigation. The fragment
 * builds the title list, hands it to a Corp1CusomListAdapter and registers itself as both of the
 * adapter's listeners. The adapter reports the tapped row's position. The fragment passes that
 * position as the string argument "id" to a new Corp1listitem fragment (list area) or Corp1map
 * fragment (map area), which replaces the tab content. Both transitions go on the back stack, so
 * the header bar's pop and the system back button both return here.
 */
package com.britevel.munkhbat;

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

import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class Corp1 extends Fragment implements Corp1CusomListAdapter.customButtonListener, Corp1CusomListAdapter.mapButtonListener {
    /**
     * The last view this fragment inflated. It is detached from its old parent before
     * re-inflation.
     */
    private View rootViewCorp1List;
    private ListView listView;
    private Corp1CusomListAdapter adapter;
    List<String> listDataHeader;
    MapView mMapView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
    	if (rootViewCorp1List != null) {
            ViewGroup parent = (ViewGroup) rootViewCorp1List.getParent();
            if (parent != null)
                parent.removeView(rootViewCorp1List);
        }
        try {
            rootViewCorp1List = inflater.inflate(R.layout.corp1_fragment, container, false);

            TextView txtheader = (TextView)rootViewCorp1List.findViewById(R.id.txtheader);
    		txtheader.setGravity(Gravity.CENTER);
    		
	        LinearLayout llbuts = (LinearLayout)rootViewCorp1List.findViewById(R.id.llbuts);
	        // The header bar acts as a back button: popping the back stack undoes the transaction
	        // that opened this screen.
	        llbuts.setOnClickListener(new View.OnClickListener() {
 
	            @Override
	            public void onClick(View view) {
	            	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		    		fragmentManager.popBackStack();
	            }
	        });
	        
            //initializing our ArrayList container for menu items
            listDataHeader = new ArrayList<String>();
            
            //adding items to our menu items array list
            listDataHeader.add("Улс хоорондын буухиа шуудангийн үйлчилгээ");
            // Order matters. A row's position is sent as the id, and Corp1listitem maps id 0 to
            // mType=1 up to id 4 to mType=5, so the first title pairs with mType=1 and the fifth
            // with mType=5.
            listDataHeader.add("Улс хоорондын шуудангийн илгээлтийн үйлчилгээ эрхлэгчид");
            listDataHeader.add("Улс хоорондын шуудангийн логистик үйлчилгээ эрхлэгчид");
            listDataHeader.add("Шуудангийн үндсэн үйлчилгээ эрхлэгчид");
            listDataHeader.add("Шуудангийн захиалгат болон нэмэлт үйлчилгээ эрхлэгчид");

            listView = (ListView) rootViewCorp1List.findViewById(R.id.list);
            adapter = new Corp1CusomListAdapter(getActivity(), listDataHeader);
            
            // The fragment receives both kinds of tap. The adapter checks each listener for null
            // when a tap happens, so an unset listener just ignores taps.
            adapter.setCustomButtonListner(Corp1.this);
            adapter.setmapButtonListner(Corp1.this);
            
            listView.setAdapter(adapter);
        } catch (InflateException e) {
        	
        }

		return rootViewCorp1List;
    }
    
	@Override
    public void onButtonClickListner(int position) {
		// The position is passed as text. Tapping the third row sends "2", which Corp1listitem
		// parses back with Integer.parseInt and uses to choose its second query with mType=3.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Fragment hFragment = new Corp1listitem();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("id", String.valueOf(position));
		// replace swaps out the fragment in the tab content container. addToBackStack below keeps
		// the transaction, so back restores this list.
		hFragment.setArguments(args);        ft.replace(android.R.id.tabcontent, hFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
   }

   /**
    * Same flow as onButtonClickListner, but it opens Corp1map with the same "id" argument.
    */
   public void onMapButtonClickListner(int position) {
	   FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
       FragmentTransaction ft = fragmentManager.beginTransaction();
       ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

       Fragment hFragment = new Corp1map();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("id", String.valueOf(position));
		hFragment.setArguments(args);
       ft.replace(android.R.id.tabcontent, hFragment);
       ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
       ft.addToBackStack(null);
       ft.commit();
	}
}
