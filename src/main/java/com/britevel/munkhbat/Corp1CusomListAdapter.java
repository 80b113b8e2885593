/*
 * Adapts a list of title strings to rows of corp1_list_row, each row with two tappable areas.
 * getView reuses rows through a Holder stored as the view tag and sets the title for the position.
 * It reports taps on the list area and the map area through the two listener interfaces, which
 * callers register with the two setters.
 */
package com.britevel.munkhbat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Corp1CusomListAdapter extends ArrayAdapter<String> {

	public interface customButtonListener {
	    public void onButtonClickListner(int position);
	}
	
	public interface mapButtonListener {
	    public void onMapButtonClickListner(int position);
	}
	
	customButtonListener customListner;
	mapButtonListener maplistener;
    
    List<String> listDataHeader;
    Context context;

    public void setCustomButtonListner(customButtonListener listener) { 
        this.customListner = listener;
    }
    
    public void setmapButtonListner(mapButtonListener listener) { 
        this.maplistener = listener;
    }

    public Corp1CusomListAdapter(Context context, List<String> listDataHeader) {
        super(context, R.layout.corp1_list_row, listDataHeader);
        // Keeps the same list it hands to ArrayAdapter, so getView reads titles from the list the
        // adapter counts.
        this.listDataHeader = listDataHeader;
        this.context = context;
    }

    public class Holder {
        TextView tv;
        LinearLayout llmap, lllist;
        ImageView img;
        
    }

    @SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and searched with findViewById. A recycled row brings its
        // Holder in the tag, so each lookup runs once per row view.
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.corp1_list_row, null);
            holder = new Holder();
            
            holder.tv = (TextView) convertView.findViewById(R.id.title);
            holder.lllist = (LinearLayout)convertView.findViewById(R.id.lllist);
            holder.llmap = (LinearLayout)convertView.findViewById(R.id.llmap);
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv.setText(listDataHeader.get(position));
        
        // Listeners are set on every call, not only for new rows. A recycled row now shows a
        // different position, and each click handler must capture the current one.
        holder.lllist.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap does nothing.
                if(customListner != null) {
                    customListner.onButtonClickListner(position);
                }
 
            }
        });
        
        holder.llmap.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View view) {
                if(maplistener != null) {
                	maplistener.onMapButtonClickListner(position);
                }
            }
        });
        return convertView;
    }
}
