/*
 * Asks for a mail id and opens TrackDetail for it. onCreateView inflates the search layout and
 * wires a back button that pops the back stack. It also wires a search button that, when a network
 * is available and the input without spaces is non-empty, hides the keyboard and replaces the tab
 * content with a TrackDetail whose "track" argument is that id. The transaction goes on the back
 * stack so that the back button in TrackDetail returns here.
 */
package com.britevel.munkhbat;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Ttrace extends Fragment {

    /**
     * The last view this fragment inflated; detached from any old parent before a new one is
     * inflated.
     */
    private View rootViewTrackTrace;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (rootViewTrackTrace != null) {
            ViewGroup parent = (ViewGroup) rootViewTrackTrace.getParent();
            if (parent != null) parent.removeView(rootViewTrackTrace);

        }
        // If inflation throws, the exception is swallowed and the previous view, possibly null, is
        // returned.
        try {
            rootViewTrackTrace = inflater.inflate(R.layout.tracktrace, container, false);
            TextView txtheader = (TextView) rootViewTrackTrace.findViewById(R.id.txtheader);
            txtheader.setGravity(Gravity.CENTER);

            LinearLayout llbuts = (LinearLayout) rootViewTrackTrace.findViewById(R.id.llbuts);
            llbuts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.popBackStack();
                }
            });
            final EditText mailid = (EditText) rootViewTrackTrace.findViewById(R.id.gettracktraceid);
            mailid.setTextColor(getResources().getColor(R.color.black));

            Button mybtn = (Button) rootViewTrackTrace.findViewById(R.id.buttongettrack);
            mybtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked before the input, so empty input with no network
                    // shows the connection message. Only spaces are removed: " 12 3 " becomes
                    // "123", while "   " becomes empty and shows the enter-code message.
                    if (isInternetAvailable()) {
                        if (mailid.getText().toString().replace(" ", "").length() > 0) {

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            // Hides the keyboard before the screen changes so that it does not
                            // stay open over the detail view.
                            imm.hideSoftInputFromWindow(mailid.getWindowToken(), 0);
                            TrackDetail hFragment = new TrackDetail();

                            Bundle args = new Bundle();
                            // Passes the same space-stripped text that was checked above;
                            // TrackDetail reads it under the "track" key.
                            args.putString("track", mailid.getText().toString().replace(" ", ""));
                            hFragment.setArguments(args);
                            ft.replace(android.R.id.tabcontent, hFragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            // Makes this transaction poppable, which is what lets the back button
                            // in TrackDetail return to this screen.
                            ft.addToBackStack(null);
                            ft.commit();
                        } else {
                            Toast.makeText(getActivity(), "Кодоо оруулна уу", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
                    }
                }
            });


        } catch (InflateException e) {
        }

        return rootViewTrackTrace;

    }

    public boolean isInternetAvailable() {
        // Needs an attached activity. It is called only from the click listener, while the
        // fragment is on screen.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
}
