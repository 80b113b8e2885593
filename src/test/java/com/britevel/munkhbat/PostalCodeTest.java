/*
 * Tests the postal code activity opened from the Other menu's llshcod row. Its first tab is
 * PostalCodeMap, where a tapped point is looked up and the nearest buildings are marked; its
 * second tab searches by postal code and object code, and a found row's map control opens the
 * building alone on a map. onMapClick is called directly with a point, since nothing here can tap
 * a real map. search() fills and submits the second tab; Screens.results reads what it shows.
 */
package com.britevel.munkhbat;

import static com.britevel.munkhbat.Screens.idle;
import static com.britevel.munkhbat.Screens.text;
import static com.britevel.munkhbat.Screens.toast;
import static com.britevel.munkhbat.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The postal code screens, from the Other menu's llshcod row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PostalCodeTest {

    private static String map(Post_Code_Tab_Java activity, int mapView) {
        return ((TextView) activity.findViewById(mapView)).getText().toString();
    }

    /**
     * "tab1" is the tag that the map tab's fragment is held under.
     */
    private static PostalCodeMap mapTab(Post_Code_Tab_Java post) {
        return (PostalCodeMap) post.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /**
     * Switches to the search tab, enters both codes and taps the search button (button4).
     */
    private static Post_Code_Tab_Java search(String postalCode, String objectCode) {
        Post_Code_Tab_Java post = Screens.open(R.id.llshcod, Post_Code_Tab_Java.class);
        ((TabHost) post.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        ((EditText) post.findViewById(R.id.searchpostalcode)).setText(postalCode);
        ((EditText) post.findViewById(R.id.searchobyektcode)).setText(objectCode);
        post.findViewById(R.id.button4).performClick();
        idle();
        return post;
    }

    @Test
    public void mapTapMarksTheNearestBuildingsWithDistrictAndCode() {
        Post_Code_Tab_Java post = Screens.open(R.id.llshcod, Post_Code_Tab_Java.class);
        mapTab(post).onMapClick(new LatLng(47.917219, 106.915390));
        waitFor("the markers", () -> map(post, R.id.postalmapview).contains("marker"));
        String shown = map(post, R.id.postalmapview);
        // The tapped point is the first building's own point, so it comes first; each snippet is
        // the district, then postal code and object code joined by a hyphen.
        assertTrue(shown, shown.startsWith("map: normal\nmarker: Төв шуудан | Сүхбаатар дүүрэг, 14191-0001 (47.91722, 106.91539)\n"));
        assertTrue(shown, shown.contains("marker: Улсын их дэлгүүр | Чингэлтэй дүүрэг, 15160-0010 (47.91556, 106.90500)"));

        post.findViewById(R.id.btnsetellite).performClick();
        // Here the button switches to satellite, where the postbox map uses hybrid.
        assertTrue(map(post, R.id.postalmapview).startsWith("map: satellite"));
        post.findViewById(R.id.llbuts).performClick();
        // llbuts finishes the activity rather than going back a page.
        assertTrue(post.isFinishing());
    }

    @Test
    public void nothingWithinOneKilometreIsSaid() {
        Post_Code_Tab_Java post = Screens.open(R.id.llshcod, Post_Code_Tab_Java.class);
        // The count of finished tasks is taken before the tap, so settle can wait on the lookup
        // this tap starts; waiting for a marker cannot work, since a miss draws none.
        long done = Screens.tasksDone();
        mapTab(post).onMapClick(new LatLng(47.5, 106.5));
        Screens.settle(done);
        assertEquals("Таны дарсан цэг дээр обект олдсонгүй!", toast());
        assertEquals("map: normal", map(post, R.id.postalmapview));

        // A lookup that gets no answer at all ends the same way.
        mapTab(post).URLBAS = "http://unanswered.example/postcode/findbynear";
        done = Screens.tasksDone();
        mapTab(post).onMapClick(new LatLng(47.917219, 106.915390));
        Screens.settle(done);
        assertEquals("Таны дарсан цэг дээр обект олдсонгүй!", toast());
        assertEquals("map: normal", map(post, R.id.postalmapview));
    }

    @Test
    public void searchFindsTheBuildingByItsTwoCodes() {
        String shown = Screens.results(search("14191", "0001"));
        // Name, postal code and object code in that order, as CustomPcListAdapter's rowTexts gives
        // them.
        assertTrue(shown, shown.contains("Таны хайлтын үр дүн\nТөв шуудан\n14191\n0001"));
    }

    @Test
    public void searchRefusesWrongLengthsAndSaysWhenNothingMatches() {
        Post_Code_Tab_Java post = search("1419", "0001");
        // A four-digit postal code is refused before sending and the form, with its search button,
        // stays up.
        assertEquals("Таны шуудангийн кодын урт буруу байна.", toast());
        assertTrue(text(post.findViewById(android.R.id.tabcontent)).contains("Хайх"));

        // A well-formed pair that matches nothing shows the no-result message at the top.
        assertTrue(Screens.results(search("99999", "0000")).startsWith("Таны хайлт илэрцгүй байна."));
    }

    @Test
    public void theFoundRowOpensTheBuildingOnTheMap() {
        Post_Code_Tab_Java post = search("14191", "0002");
        Screens.results(post);
        ((ListView) post.findViewById(R.id.postalcodelist)).getChildAt(0).findViewById(R.id.llmap).performClick();
        idle();
        waitFor("the marker", () -> map(post, R.id.homeindexmapview).contains("marker"));
        assertEquals("map: normal\nmarker: Засгийн газрын ордон | Шуудангийн код: 14191-0002 (47.92094, 106.91760)", map(post, R.id.homeindexmapview));
    }

    @Test
    public void offlineTheScreensSayInternetIsMissingAndSendNothing() {
        Post_Code_Tab_Java post = Screens.open(R.id.llshcod, Post_Code_Tab_Java.class);
        Screens.offline(post);
        mapTab(post).onMapClick(new LatLng(47.917219, 106.915390));
        // The toast is checked before idle: the offline check answers at once, and no lookup
        // starts.
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        idle();
        assertEquals("map: normal", map(post, R.id.postalmapview));

        ((TabHost) post.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        ((EditText) post.findViewById(R.id.searchpostalcode)).setText("14191");
        ((EditText) post.findViewById(R.id.searchobyektcode)).setText("0001");
        post.findViewById(R.id.button4).performClick();
        idle();
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        // The offline search also stays on the form.
        assertTrue(text(post.findViewById(android.R.id.tabcontent)).contains("Хайх"));
    }
}
