/*
 * Shows the tracking details of one mail item, whose id arrives in the fragment arguments under
 * "track". onCreateView inflates the layout, binds the views and, when the id is non-empty and a
 * network is up, starts GetContacts with the request URL. doInBackground fills the shared fields
 * (company, post type, weight, dates, header text, status list and step1 to step4). onPostExecute
 * then copies them into the views on the main thread and drives the five-step progress display.
 * These fields are the only channel between the two phases, so each must be set before
 * onPostExecute reads it.
 */
package com.britevel.munkhbat;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackDetail extends Fragment {
    /**
     * The last view this fragment inflated; every onCreateView replaces it.
     */
    private View rootViewDetail;
    /**
     * One map per status entry, keyed by TAG_NAME and TAG_DATE, in the order the response lists
     * them; it is recreated on each onCreateView and is the data behind the SimpleAdapter.
     */
    ArrayList<HashMap<String, String>> trackList;
    /**
     * Holds the MailStatusList array of the last parsed response; the loop in doInBackground walks
     * it.
     */
    JSONArray contacts = null;

    // JSON Node names
    private static final String TAG_TRACK = "MailStatusList";
    /**
     * TAG_NAME and TAG_DATE are read from each status entry and also serve as the map keys that
     * the adapter binds to the row views.
     */
    private static final String TAG_NAME = "statusName";
    private static final String TAG_DATE = "statusDate";
    /**
     * These three keys, together with "weight", "RegisteredDate" and "handOnDate", are read from
     * the top level of the response object.
     */
    private static final String TAG_COMPANY_NAME = "CompanyName";
    private static final String TAG_COMPANY_CONTACT = "CompanyContact";
    private static final String TAG_PostType = "PostType";

    TextView txtnumber, txtilgeemjturul, txtjin, txtname, txthayg, tvilgeesen, tvgarduulsan;

    LinearLayout llshow, llgarduulsan, llilgeesen, ll1;
    String name;
    String track;
    String CompanyName;
    String CompanyContact;
    String PostType;
    String RegisteredDate;
    String mytext;
    String numberText;
    String flag;
    /**
     * Stays null until a response is parsed; onPostExecute then prints it through String.valueOf,
     * so an unparsed weight shows as "null кг".
     */
    Double weight;

    /**
     * Holds either the response value or a fixed placeholder text when the response carries a JSON
     * null.
     */
    String handOnDate;
    ImageView ivlogo;
    String image;

    private ProgressBar progressBar;
    /**
     * Percentage shown by the bar and label; onPostExecute sets it only to 20, 40, 80 or 100.
     */
    private int progressStatus = 0;
    private TextView textView;
    private Handler handler = new Handler();
    private ImageView ivstep1, ivstep2, ivstep3, ivstep4, ivstep5;
    private ImageView img1;
    private ProgressDialog pDialog;

    /**
     * The first four status names in response order. The "step" default matches none of the names
     * that onPostExecute checks, so a step missing from a short list counts as not reached.
     */
    String step1 = "step", step2 = "step", step3 = "step", step4 = "step";
    /**
     * Set to 1 by doInBackground when the status array is empty; onPostExecute then forces the
     * progress area visible.
     */
    int emptyStatusList = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // A view from an earlier creation may still be attached to a parent; it is detached before
        // the field is replaced.
        if (rootViewDetail != null) {
            ViewGroup parent = (ViewGroup) rootViewDetail.getParent();
            if (parent != null)
                parent.removeView(rootViewDetail);
        }
        // If inflation throws, the exception is swallowed and the previous view, possibly null, is
        // returned.
        try {
            rootViewDetail = inflater.inflate(R.layout.trackdetail, container, false);
            TextView txtheader = (TextView) rootViewDetail.findViewById(R.id.txtheader);
            txtheader.setGravity(Gravity.CENTER);

            final LinearLayout llbuts = (LinearLayout) rootViewDetail.findViewById(R.id.llbuts);
            llbuts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Returns to the screen below on the back stack; Ttrace adds its transaction
                    // to the back stack, so this leads back to the search screen.
                    fragmentManager.popBackStack();
                }
            });
            final LinearLayout llhome = (LinearLayout) rootViewDetail.findViewById(R.id.llhome);
            llhome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    Other hFragment = new Other();
                    ft.replace(android.R.id.tabcontent, hFragment);
                    // The pop is queued before the replace is committed, so it runs first and
                    // removes the entry that led here; the replace itself is not added to the back
                    // stack.
                    fragmentManager.popBackStack();
                    ft.commit();
                }
            });

            llshow = (LinearLayout) rootViewDetail.findViewById(R.id.llshow);
            llgarduulsan = (LinearLayout) rootViewDetail.findViewById(R.id.llgarduulsan);
            llilgeesen = (LinearLayout) rootViewDetail.findViewById(R.id.llilgeesen);
            txtnumber = (TextView) rootViewDetail.findViewById(R.id.txtnumber);
            txtilgeemjturul = (TextView) rootViewDetail.findViewById(R.id.txtilgeemjturul);
            txtjin = (TextView) rootViewDetail.findViewById(R.id.txtjin);
            txtname = (TextView) rootViewDetail.findViewById(R.id.tvname);
            txthayg = (TextView) rootViewDetail.findViewById(R.id.tvhayg);
            tvilgeesen = (TextView) rootViewDetail.findViewById(R.id.tvilgeesen);
            tvgarduulsan = (TextView) rootViewDetail.findViewById(R.id.tvgarduulsan);
            progressBar = (ProgressBar) rootViewDetail.findViewById(R.id.progressBar1);
            textView = (TextView) rootViewDetail.findViewById(R.id.textView1);

            ivstep1 = (ImageView) rootViewDetail.findViewById(R.id.ivstep1);
            ivstep2 = (ImageView) rootViewDetail.findViewById(R.id.ivstep2);
            ivstep3 = (ImageView) rootViewDetail.findViewById(R.id.ivstep3);
            ivstep4 = (ImageView) rootViewDetail.findViewById(R.id.ivstep4);
            ivstep5 = (ImageView) rootViewDetail.findViewById(R.id.ivstep5);
            ll1 = (LinearLayout) rootViewDetail.findViewById(R.id.llprog);

            trackList = new ArrayList<HashMap<String, String>>();

            // The arguments must carry a non-null "track" string, as Ttrace supplies. An empty id
            // skips the request, which leaves every view at its layout default.
            Bundle args = getArguments();
            track = args.getString("track");
            if (track.length() > 0) {
                if (isInternetAvailable()) {
                    // The id is appended as it stands. Ttrace has already removed the spaces from
                    // it.
                    String mburl = "http://service.post.example/api/MailTracking?mailId=" + track;
                    Log.v("SearchList", mburl);
                    // Default header text, set before the task starts; doInBackground overwrites
                    // it once the response parses far enough, so it remains when nothing is found.
                    numberText = "ИЛГЭЭМЖИЙН ДУГААР: " + track + " олдсонгүй";
                    // The URL becomes params[0] in doInBackground.
                    new GetContacts().execute(mburl);
                } else {
                    Toast.makeText(getActivity(), "Интернет холболтоо шалгана уу! Холболт олдсонгүй", Toast.LENGTH_LONG).show();
                }
            }
        } catch (InflateException e) {
        }
        return rootViewDetail;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is true when an active network exists and is connected or still connecting, so a
        // connecting network also lets the request start.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * The single execute parameter must be the request URL as a String; doInBackground reads only
     * params[0].
     */
    private class GetContacts extends AsyncTask<Object, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. Because the dialog cannot be
            // cancelled, the user waits until onPostExecute dismisses it.
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Түр хүлээнэ үү...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Object... params) {
            ServiceHandler sh = new ServiceHandler();
            String Localurl = (String) params[0];
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Localurl, ServiceHandler.GET);

            Log.d("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    // Malformed text throws JSONException, which is caught below. In that case the
                    // fields keep their earlier values and the header keeps the not-found default.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    contacts = jsonObj.getJSONArray(TAG_TRACK);
                    // An empty status list only sets emptyStatusList; the same fields are read again
                    // below for every response.
                    if (jsonObj.getJSONArray("MailStatusList").length() == 0) {
                        emptyStatusList = 1;
                        // A missing key or a JSON null leaves its text field null (shown empty);
                        // a missing or non-numeric weight throws JSONException, which ends parsing
                        // with the remaining fields still null.
                        CompanyName = jsonObj.isNull(TAG_COMPANY_NAME) ? null : jsonObj.getString(TAG_COMPANY_NAME);
                        CompanyContact = jsonObj.isNull(TAG_COMPANY_CONTACT) ? null : jsonObj.getString(TAG_COMPANY_CONTACT);
                        PostType = jsonObj.isNull(TAG_PostType) ? null : jsonObj.getString(TAG_PostType);

                        weight = jsonObj.getDouble("weight");
                        RegisteredDate = jsonObj.isNull("RegisteredDate") ? null : jsonObj.getString("RegisteredDate");
                        if (jsonObj.isNull("handOnDate")) {
                            handOnDate = "гардуулаагүй";
                        } else {
                            handOnDate = (String) jsonObj.get("handOnDate");
                        }

                        numberText = "ИЛГЭЭМЖИЙН ДУГААР: " + track;


                    }
                    CompanyName = jsonObj.isNull(TAG_COMPANY_NAME) ? null : jsonObj.getString(TAG_COMPANY_NAME);
                    CompanyContact = jsonObj.isNull(TAG_COMPANY_CONTACT) ? null : jsonObj.getString(TAG_COMPANY_CONTACT);
                    PostType = jsonObj.isNull(TAG_PostType) ? null : jsonObj.getString(TAG_PostType);
                    weight = jsonObj.getDouble("weight");
                    RegisteredDate = jsonObj.isNull("RegisteredDate") ? null : jsonObj.getString("RegisteredDate");
                    // a null hand-on date means the item has not been handed over yet
                    if (jsonObj.isNull("handOnDate")) {
                        handOnDate = "гардуулаагүй";
                    } else {
                        handOnDate = (String) jsonObj.get("handOnDate");
                    }


                    // looping through all status entries
                    for (int i = 0; i < contacts.length(); i++) {
                        // If a name or date is missing, getString throws. The entries added so far
                        // stay in trackList, but the step loop below never runs, so step1 to step4
                        // keep their defaults.
                        JSONObject c = contacts.getJSONObject(i);
                        name = c.getString(TAG_NAME);
                        String date = c.getString(TAG_DATE);

                        // tmp hashmap for single status entry
                        HashMap<String, String> trackdetail = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        trackdetail.put(TAG_NAME, name);
                        trackdetail.put(TAG_DATE, date);

                        // adding entry to the track list
                        trackList.add(trackdetail);

                        // This is assigned once per entry with the same value. Any non-empty list
                        // therefore drops the not-found suffix from the header.
                        numberText = "ИЛГЭЭМЖИЙН ДУГААР: " + track;

                    }
                    // Maps the first four entries to step1 to step4. For example, with six entries
                    // indexes 4 and 5 match no case and are ignored; with two entries step3 and
                    // step4 stay "step".
                    for (int j = 0; j < trackList.size(); j++) {
                        Log.v("too", String.valueOf(j));

                        switch (j) {
                            case 0:
                                step1 = trackList.get(0).get(TAG_NAME);

                                break;
                            case 1:
                                step2 = trackList.get(1).get(TAG_NAME);
                                break;
                            case 2:
                                step3 = trackList.get(2).get(TAG_NAME);
                                break;
                            case 3:
                                step4 = trackList.get(3).get(TAG_NAME);
                                break;
                        }
                    }


                    return null;

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            } else {
                // A null response replaces the default header with the no-result text, and the
                // other fields stay unset.
                numberText = "Хайлтын утга илэрцгүй";
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

            // Reached after a caught JSONException or a null response. onPostExecute still runs in
            // both cases.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissal comes before the isAdded check, so the non-cancellable dialog closes even
            // when the user has left the screen.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Nothing to show once the user has left this screen.
            if (!isAdded()) return;

            // Each step is tested only after the previous one matched, in fixed order. For
            // example, if step1 and step2 match but step3 does not, the bar stops at 40 with two
            // step images set; a step3 match sets images 3 and 4 and jumps to 80.
            if (step1.contentEquals("Салбар илгээмж хүлээн авсан")) {

                progressStatus = 20;
                ivstep1.setImageResource(R.drawable.step1);
                progressBar.setProgress(progressStatus);
                textView.setText(String.valueOf(progressStatus) + "%");

                if (step2.contentEquals("Салбараас илгээмж гарсан")) {

                    progressStatus = 40;
                    ivstep2.setImageResource(R.drawable.step2);
                    progressBar.setProgress(progressStatus);
                    textView.setText(String.valueOf(progressStatus) + "%");

                    if (step3.contentEquals("Гардуулах салбар илгээмж хүлээн авсан")) {
                        progressStatus = 80;
                        ivstep3.setImageResource(R.drawable.step3);
                        ivstep4.setImageResource(R.drawable.step4);
                        progressBar.setProgress(progressStatus);
                        textView.setText(String.valueOf(progressStatus) + "%");
                        if (step4.contentEquals("Гардуулах салбар илгээмж гардуулсан")) {
                            progressStatus = 100;
                            ivstep5.setImageResource(R.drawable.step5);
                            progressBar.setProgress(progressStatus);
                            textView.setText(String.valueOf(progressStatus) + "%");
                        }
                    }
                }
            }
            else {
                // This branch runs when the first status is not the expected one, including an
                // empty list, where step1 stays "step". It hides the progress area and the detail
                // sections.
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
                ivstep1.setVisibility(View.INVISIBLE);
                ivstep2.setVisibility(View.INVISIBLE);
                ivstep3.setVisibility(View.INVISIBLE);
                ivstep4.setVisibility(View.INVISIBLE);
                ivstep5.setVisibility(View.INVISIBLE);
                llshow.setVisibility(View.INVISIBLE);
                llgarduulsan.setVisibility(View.INVISIBLE);
                llilgeesen.setVisibility(View.INVISIBLE);
            }
            // emptyStatusList is set when the status list came back empty
            if (emptyStatusList == 1) {
                // With an empty list step1 is still "step", so the else branch above has just
                // hidden everything. This re-shows it all, and no step image or progress value is
                // set.
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                ivstep1.setVisibility(View.VISIBLE);
                ivstep2.setVisibility(View.VISIBLE);
                ivstep3.setVisibility(View.VISIBLE);
                ivstep4.setVisibility(View.VISIBLE);
                ivstep5.setVisibility(View.VISIBLE);
                llshow.setVisibility(View.VISIBLE);
                llgarduulsan.setVisibility(View.VISIBLE);
                llilgeesen.setVisibility(View.VISIBLE);
            }
            // String.valueOf turns a null date into the text "null", whereas handOnDate gets the
            // placeholder when the JSON value is null.
            tvilgeesen.setText(String.valueOf(RegisteredDate));
            tvgarduulsan.setText(String.valueOf(handOnDate));
            txtnumber.setText(numberText);
            txtilgeemjturul.setText(PostType);
            txtjin.setText(String.valueOf(weight)+" кг");
            txtname.setText(CompanyName);
            txthayg.setText(CompanyContact);

            // Each row binds TAG_NAME to R.id.name and TAG_DATE to R.id.date in track_list_item.
            ListAdapter adapter = new SimpleAdapter(
                    getActivity(), trackList,
                    R.layout.track_list_item, new String[]{TAG_NAME,TAG_DATE},
                    new int[]{R.id.name, R.id.date});

            // Looks up the list in rootViewDetail, which is the most recently inflated view.
            ListView list = (ListView) rootViewDetail.findViewById(R.id.list);
            list.setAdapter(adapter);
            Helper.getListViewSize(list);

        }

    }
}
