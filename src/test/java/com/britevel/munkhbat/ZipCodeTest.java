/*
 * Drives the zip code activity opened from the llzipcode row through its map tab (index 0), search
 * tab (1) and browse tab (2). The map is read as the text of homeindexmapview, where GoogleMap
 * writes the map type on the first line and then one line per outline or marker, in the order they
 * were added. setOnMapClickListener keeps no listener, so taps are made by calling
 * HomeFragment.onMapClick directly. Replies arrive through background work, so each test waits for
 * a visible change or a finished task before it asserts.
 */
package com.britevel.munkhbat;

import static com.britevel.munkhbat.Screens.idle;
import static com.britevel.munkhbat.Screens.text;
import static com.britevel.munkhbat.Screens.toast;
import static com.britevel.munkhbat.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The zip code screens, from the Other menu's llzipcode row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ZipCodeTest {

    /**
     * Returns the whole map text; after clear() it is only the type line, such as map: normal.
     */
    private static String map(Zip_Code_Tab_Java activity) {
        return ((TextView) activity.findViewById(R.id.homeindexmapview)).getText().toString();
    }

    /**
     * Opens a new activity, runs one search on tab 1 and does not wait for the reply; callers hand
     * the activity to Screens.results for that. The idle after setCurrentTab lets the tab's views
     * attach before they are looked up. With byName, btnsetellite is clicked on this tab, and that
     * makes the search go out as an area name.
     */
    private static Zip_Code_Tab_Java search(String zipOrName, boolean byName) {
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        ((TabHost) zip.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        if (byName) {
            zip.findViewById(R.id.btnsetellite).performClick();
        }
        ((EditText) zip.findViewById(R.id.searchzipcode)).setText(zipOrName);
        zip.findViewById(R.id.button4).performClick();
        idle();
        return zip;
    }

    @Test
    public void mapTapDrawsTheZipAreaAndTheButtonsSwitchTheMapType() {
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        HomeFragment home = (HomeFragment) zip.getSupportFragmentManager().findFragmentByTag("tab1");
        home.onMapClick(new LatLng(47.9185, 106.9176));
        // The lookup runs in the background, so the outline shows only after waiting. The expected
        // marker joins title and snippet with " | " and gives the tapped point to five decimals.
        waitFor("the outline", () -> map(zip).contains("outline"));
        assertEquals("map: normal\noutline: 4 points\nmarker: Сүхбаатар 1-р хороо | Зип код: 14191 (47.91850, 106.91760)", map(zip));

        zip.findViewById(R.id.btnsetellite).performClick();
        // The map type changes but the drawn shapes stay, so only the first line is checked.
        assertTrue(map(zip).startsWith("map: satellite"));
        zip.findViewById(R.id.btnmap).performClick();
        assertTrue(map(zip).startsWith("map: normal"));

        zip.findViewById(R.id.llbuts).performClick();
        assertTrue(zip.isFinishing());
    }

    @Test
    public void lastNetworkLocationIsLookedUpAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(47.9100);
        location.setLongitude(106.8830);
        // The last network location is set before the activity opens, so its area is drawn at
        // start with no tap; 47.91, 106.883 falls in area 16060.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        waitFor("the outline", () -> map(zip).contains("Зип код: 16060"));
    }

    @Test
    public void aPointOutsideEveryZipAreaDrawsNothing() {
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        HomeFragment home = (HomeFragment) zip.getSupportFragmentManager().findFragmentByTag("tab1");
        // A point outside every area changes nothing that can be seen, so the test records the
        // finished task count first and settle waits for one more task to finish.
        long done = Screens.tasksDone();
        home.onMapClick(new LatLng(40.0, 80.0));
        Screens.settle(done);
        assertEquals("map: normal", map(zip));
    }

    @Test
    public void searchListsTheAreasWhoseZipCodeMatches() {
        String shown = Screens.results(search("1606", false));
        // The partial code 1606 matches area 16060.
        assertTrue(shown, shown.contains("Таны хайлтын үр дүн\nБаянгол 2-р хороо\nBayangol 2nd khoroo\n16060"));
    }

    @Test
    public void searchByAreaNameGoesOutAsTheAreaName() {
        Zip_Code_Tab_Java zip = search("баянгол", true);
        // The results fragment gets the search as its arguments: for a name search szipcode is
        // empty and sareaname is the text as typed.
        Bundle args = zip.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getArguments();
        assertEquals("", args.getString("szipcode"));
        assertEquals("баянгол", args.getString("sareaname"));
        String shown = Screens.results(zip);
        assertTrue(shown, shown.contains("Баянгол\nBayangol\n16000") && shown.contains("16060"));
    }

    @Test
    public void searchWithBlankInputOrNoMatch() {
        // Input of only spaces counts as blank: a toast asks for a code and the input field stays
        // shown.
        Zip_Code_Tab_Java zip = search("  ", false);
        assertEquals("Кодоо оруулна уу", toast());
        assertEquals(View.VISIBLE, zip.findViewById(R.id.searchzipcode).getVisibility());

        assertTrue(Screens.results(search("99999", false)).startsWith("Таны хайлт илэрцгүй байна."));
    }

    @Test
    public void aResultRowOpensItsAreaOnTheMap() {
        Zip_Code_Tab_Java zip = search("16060", false);
        Screens.results(zip);
        ListView list = (ListView) zip.findViewById(R.id.postalcodelist);
        // Clicks the map button inside the first laid-out row; the map tab then draws that area's
        // outline and marker.
        list.getChildAt(0).findViewById(R.id.llmap).performClick();
        idle();
        waitFor("the outline", () -> map(zip).contains("outline"));
        assertEquals("map: normal\noutline: 4 points\nmarker: Баянгол 2-р хороо | Зип код: 16060 (47.91000, 106.88300)", map(zip));
    }

    @Test
    public void browseByAimagListsItsDistrictsThenTheirSubAreas() {
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        ((TabHost) zip.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        assertEquals("Улаанбаатар", ((Spinner) zip.findViewById(R.id.aimag_spinner1)).getSelectedItem());
        zip.findViewById(R.id.button4).performClick();
        String districts = Screens.results(zip);
        ListView list = (ListView) zip.findViewById(R.id.postalcodelist);
        assertTrue(districts, districts.contains("Багануур\nBaganuur\n12100"));
        // The default aimag lists nine districts; the row at index 4 is Sukhbaatar, and clicking
        // it replaces the list with that district's sub-areas.
        assertEquals(9, list.getCount());
        int sukhbaatar = 4;
        list.performItemClick(list.getChildAt(sukhbaatar), sukhbaatar, sukhbaatar);
        idle();
        String subAreas = Screens.results(zip);
        assertTrue(subAreas, subAreas.contains("Сүхбаатар 1-р хороо\nSukhbaatar 1st khoroo\n14191")
                && subAreas.contains("Сүхбаатар 8-р хороо") && !subAreas.contains("Багануур"));

        // Back from a row's map, then back to the districts: each list is built anew, not doubled.
        list = (ListView) zip.findViewById(R.id.postalcodelist);
        int subAreaCount = list.getCount();
        list.getChildAt(0).findViewById(R.id.llmap).performClick();
        idle();
        // Each back press reloads a list, so results() waits for the status line before the count
        // is read.
        zip.onBackPressed();
        Screens.results(zip);
        assertEquals(subAreaCount, ((ListView) zip.findViewById(R.id.postalcodelist)).getCount());
        zip.onBackPressed();
        Screens.results(zip);
        assertEquals(9, ((ListView) zip.findViewById(R.id.postalcodelist)).getCount());
    }

    @Test
    public void offlineTheScreensSayInternetIsMissingAndSendNothing() {
        Zip_Code_Tab_Java zip = Screens.open(R.id.llzipcode, Zip_Code_Tab_Java.class);
        Screens.offline(zip);
        HomeFragment home = (HomeFragment) zip.getSupportFragmentManager().findFragmentByTag("tab1");
        home.onMapClick(new LatLng(47.9185, 106.9176));
        // The toast is checked before idle, so the missing network is caught inside onMapClick
        // itself, and the map keeps only its type line.
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        idle();
        assertEquals("map: normal", map(zip));

        for (int tab = 1; tab <= 2; tab++) {
            ((TabHost) zip.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
            idle();
            zip.findViewById(R.id.button4).performClick();
            idle();
            assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
            // On both the search and browse tabs, the button shows the same toast and the waiting
            // text never appears.
            assertFalse(text(zip.findViewById(android.R.id.tabcontent)).contains("Түр хүлээнэ үү..."));
        }
    }
}
