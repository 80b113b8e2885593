/*
 * Lists three law documents, and a tap opens the matching PDF in an external viewer. onCreateView
 * fills the list from a fixed title array; the item listener maps position 0, 1 or 2 to one asset
 * file. That file is copied into the app's internal files folder with copyFile, then shared with
 * the viewer as a FileProvider URI with read permission.
 */
package com.britevel.munkhbat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LawsList extends Fragment {

    /** The manifest's FileProvider, which serves the copies in the files folder. */
    private static final String FILE_PROVIDER = "com.britevel.munkhbat.fileprovider";


    private View rootViewLawsList;
    /**
     * Not read by the code shown; the list is filled from the title array in onCreateView.
     */
    private List<Movie> movieList = new ArrayList<Movie>();
    private ListView listView;
    private Lawlist_CusomListAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Detach the view kept from an earlier call before inflating a new one.
        if (rootViewLawsList != null) {
            ViewGroup parent = (ViewGroup) rootViewLawsList.getParent();
            if (parent != null)
                parent.removeView(rootViewLawsList);
        }
        try {

            // attachToRoot is false because the framework attaches the returned view to the
            // container.
            rootViewLawsList = inflater.inflate(R.layout.laws, container,
                    false);

            TextView txt = (TextView) rootViewLawsList.findViewById(R.id.txtheader);
            txt.setGravity(Gravity.CENTER);


            // The order of these titles decides which PDF each position opens: 0, 1 and 2 match
            // the switch cases below.
            String[] prgmNameList = {"ХАРИЛЦАА ХОЛБООНЫ ХУУЛЬ", "ШУУДАНГИЙН ХУУЛЬ", "ЖУРАМ"};
            listView = (ListView) rootViewLawsList.findViewById(R.id.list);
            adapter = new Lawlist_CusomListAdapter(getActivity(), prgmNameList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Each item copies its pdf from the assets to internal storage and opens it
                    switch (position) {

                        // Positions other than 0, 1 and 2 do nothing; the position of this label
                        // does not affect which case matches.
                        default:
                            break;
                        case 0:
                            AssetManager am = getActivity().getAssets();
                            // The File and openFileOutput both point to the files folder under the
                            // same name, so the URI below names the file just written.
                            File outFile = new File(getActivity().getFilesDir(), "hariltsaaholboohuuli.pdf");
                            InputStream in = null;
                            OutputStream out = null;

                            try {
                                in = am.open("hariltsaaholboohuuli.pdf");
                                // MODE_PRIVATE overwrites any earlier copy, so each tap writes the
                                // asset out again.
                                out = getActivity().openFileOutput(outFile.getName(), Context.MODE_PRIVATE);

                                // copyFile leaves both streams open, so they are flushed and
                                // closed here after the copy.
                                copyFile(in, out);
                                in.close();
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }
                            // Open the pdf file in a viewer
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The private copy reaches the viewer through the app's FileProvider,
                            // with read permission for that one file. The intent is sent whether
                            // or not the copy succeeded, so the viewer gets whatever file is there.
                            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, outFile), "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                            break;
                        case 1:

                            // Same steps as case 0, for the second title's PDF.
                            AssetManager am2 = getActivity().getAssets();
                            File outFile2 = new File(getActivity().getFilesDir(), "shuudangiinhuuli.pdf");
                            InputStream in2 = null;
                            OutputStream out2 = null;

                            try {
                                in2 = am2.open("shuudangiinhuuli.pdf");
                                out2 = getActivity().openFileOutput(outFile2.getName(), Context.MODE_PRIVATE);

                                copyFile(in2, out2);
                                in2.close();
                                out2.flush();
                                out2.close();
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }
                            // Open the pdf file in a viewer
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            intent2.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, outFile2), "application/pdf");
                            // setFlags replaces all flags, so the read grant must be added after
                            // it; in the other order the grant would be dropped and the viewer
                            // could not open the file.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent2);

                            break;
                        case 2:

                            // Same steps as case 0, for the third title's PDF.
                            AssetManager am3 = getActivity().getAssets();
                            File outFile3 = new File(getActivity().getFilesDir(), "juram.pdf");
                            InputStream in3 = null;
                            OutputStream out3 = null;

                            try {
                                in3 = am3.open("juram.pdf");
                                out3 = getActivity().openFileOutput(outFile3.getName(), Context.MODE_PRIVATE);

                                copyFile(in3, out3);
                                in3.close();
                                out3.flush();
                                out3.close();
                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }
                            // Open the pdf file in a viewer
                            Intent intent3 = new Intent(Intent.ACTION_VIEW);
                            intent3.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, outFile3), "application/pdf");
                            // As in case 1, setFlags comes first so addFlags can keep the read
                            // grant.
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent3);

                            break;

                    }

                }

            });


        } catch (InflateException e) {
        }
        // An InflateException is swallowed, leaving the view from the previous call, or null, to
        // be returned.
        return rootViewLawsList;


    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of 1024, 1024
     * and 452. Only the count read is written, so the last, partly filled chunk adds no extra
     * bytes. The caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


}
