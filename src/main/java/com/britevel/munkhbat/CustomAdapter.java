/*
 * Shows social sign-in providers as list rows, each with an icon, a capitalized name and a sign-in
 * label. The row count comes from providers, and each position indexes both providers and images.
 * getView fills a new or recycled row through ViewHolder. It also sets click listeners that record
 * the row in SocialLogin.pos and call the wrapped SocialAuthAdapter's authorize or signOut with
 * the stored context.
 */
package com.britevel.munkhbat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class CustomAdapter extends BaseAdapter {
    
	

       /**
        * Decides which rows exist: getCount returns its length, so here there are two rows, at
        * positions 0 and 1.
        */
       private final SocialAuthAdapter.Provider[] providers = new SocialAuthAdapter.Provider[] {
            SocialAuthAdapter.Provider.FACEBOOK,
            SocialAuthAdapter.Provider.TWITTER,
    };

        /**
         * Read with the same position as providers, so entry 0 goes with providers[0] and entry 1
         * with providers[1]; getView never reads entries past the provider count.
         */
        private final int[] images = new int[] {
                R.drawable.facebook,
                R.drawable.twitter, 
                R.drawable.linkedin,
                R.drawable.myspace,
                R.drawable.yahoo,
                R.drawable.google,
                R.drawable.salesforce,
                R.drawable.foursquare,
                R.drawable.googleplus,
                R.drawable.yammer,
                R.drawable.runkeeper,
                R.drawable.flickr,
                R.drawable.instagram
        };
        private final LayoutInflater mInflater;
        private final Context ctx;
        /**
         * Replaced on every getView call with a newly decoded bitmap, so it only holds the icon of
         * the row bound last.
         */
        private Bitmap mIcon;
        SocialAuthAdapter adapter;

        public CustomAdapter(Context context,SocialAuthAdapter mAdapter) {
               
        	ctx = context;
            mInflater = LayoutInflater.from(ctx);
            adapter = mAdapter;
        }

        @Override
        public int getCount() {
                return providers.length;
        }

        @Override
        public Object getItem(int position) {
                // The item is the position itself, boxed as an Integer, not a provider.
                return position;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
	                ViewHolder holder;
	                // A null convertView means there is no recycled row: inflate one and keep its
	                // three child views in a ViewHolder tag so later binds skip findViewById.
	                if (convertView == null) {
			                    convertView = mInflater.inflate(R.layout.providers_list, null);
			                    holder = new ViewHolder();
			                    holder.text = (TextView) convertView.findViewById(R.id.providerText);
			                    holder.icon = (ImageView) convertView.findViewById(R.id.provider);
			                   holder.signText = (TextView) convertView.findViewById(R.id.signstatus);
			                    convertView.setTag(holder);

	                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Decoded on every bind, reused rows included, because a recycled view may have
                // shown another position.
                mIcon = BitmapFactory.decodeResource(ctx.getResources(),
                                images[position]);
                String textCase = providers[position].toString();
                // Upper-cases only the first character and keeps the rest, so "abc" becomes "Abc";
                // the name must not be empty, since charAt(0) throws on an empty string.
                textCase = String.valueOf(textCase.charAt(0)).toUpperCase() + textCase.substring(1, textCase.length());
                holder.text.setText(textCase);
                holder.icon.setImageBitmap(mIcon);
                // A new listener is set on each bind so that it holds this bind's position and
                // replaces the one left from the row's earlier position.
                holder.text.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	// The position goes into a static field before authorization starts, so
                    	// code elsewhere that reads SocialLogin.pos can tell which provider was
                    	// picked.
                    	SocialLogin.pos = position;
                    	if(providers[position].equals(SocialAuthAdapter.Provider.GOOGLE)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.GOOGLE, "http://socialauth.in/socialauthdemo");    
                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.FOURSQUARE)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.FOURSQUARE, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.SALESFORCE)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.SALESFORCE, "https://socialauth.in:8443/socialauthdemo/socialAuthSuccessAction.do");
                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.YAMMER)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.YAMMER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.FLICKR)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.FLICKR, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.INSTAGRAM)){
                    		adapter.addCallBack(SocialAuthAdapter.Provider.INSTAGRAM, "http://opensource.brickred.com/socialauthdemo/socialAuthSuccessAction.do");
                    	}
                    	
                        adapter.authorize(ctx, providers[position]);
                    }
                });
                // Each bind resets the label to the sign-in text, whatever the row showed before
                // it was recycled.
                holder.signText.setText("Нэвтрэх");
                holder.signText.setTag(1);
                holder.signText.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
	                    	
						String status = (String) ((TextView) v).getText();
						// The label's current text, compared ignoring case, picks the action; text
						// matching neither string does nothing.
						if(status.equalsIgnoreCase("Нэвтрэх")){
							SocialLogin.pos = position;	                    	
		                    	if(providers[position].equals(SocialAuthAdapter.Provider.GOOGLE)){
		                    		adapter.addCallBack(SocialAuthAdapter.Provider.GOOGLE, "http://socialauth.in/socialauthdemo");    
		                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.FOURSQUARE)){
		                    		adapter.addCallBack(SocialAuthAdapter.Provider.FOURSQUARE, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
		                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.SALESFORCE)){
		                    		adapter.addCallBack(SocialAuthAdapter.Provider.SALESFORCE, "https://socialauth.in:8443/socialauthdemo/socialAuthSuccessAction.do");
		                    	}else if(providers[position].equals(SocialAuthAdapter.Provider.YAMMER)){
		                    		adapter.addCallBack(SocialAuthAdapter.Provider.YAMMER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
		                    	}
		                    	
		                    	adapter.authorize(ctx, providers[position]);
							
						}else if(status.equalsIgnoreCase("Гарах")){
		                            boolean bstatus = adapter.signOut(
		                                            ctx, providers[position].toString());
		                            Log.d("status", bstatus + "");
		                            // After a successful sign-out the label gets the lowercase
		                            // form, which still matches the sign-in text ignoring case, so
		                            // the next tap starts authorization again.
		                            if(bstatus){
		                                    ((TextView) v).setText("нэвтрэх");
		                            }
                        }}
                });

                return convertView;
        }

        /**
         * Holds one inflated row's child views in its tag; each inflated row gets one instance.
         */
        class ViewHolder {
                TextView text;
                ImageView icon;
                TextView signText;
        }

}
