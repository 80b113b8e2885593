/*
 * Drives the Other menu's screens inside MainActivityfootertab: the postbox map, the company
 * categories with their company lists and branch maps, and mail tracking, each online and offline.
 * Every test starts from Screens.home, then taps views and reads the tab content back as text. Map
 * views are read as text too: a "map: <type>" line, then one "marker: title | snippet (lat, lng)"
 * line per marker. Replies come back asynchronously, so checks on them go through waitFor and then
 * idle. The h1200dp qualifier gives a tall screen; ListView.getChildAt only returns rows that are
 * laid out, and the tests index rows directly.
 */
package com.britevel.munkhbat;

import static com.britevel.munkhbat.Screens.idle;
import static com.britevel.munkhbat.Screens.text;
import static com.britevel.munkhbat.Screens.toast;
import static com.britevel.munkhbat.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Postboxes, companies, branches and tracking, from the Other menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeMenuTest {

    /**
     * All texts under the shared tab content, joined with newlines, so one contains() check can
     * match a label and the value below it.
     */
    private static String shown(MainActivityfootertab main) {
        return text(main.findViewById(android.R.id.tabcontent));
    }

    /**
     * The map view's text: its type line, then its marker lines.
     */
    private static String mapText(MainActivityfootertab main, int mapView) {
        return ((TextView) main.findViewById(mapView)).getText().toString();
    }

    /**
     * Opens tracking from the Other menu, enters the number and taps search without waiting,
     * because a blank number ends in a toast and never brings a reply.
     */
    private static MainActivityfootertab track(String number) {
        MainActivityfootertab main = Screens.home(R.id.llnbairshil);
        ((EditText) main.findViewById(R.id.gettracktraceid)).setText(number);
        main.findViewById(R.id.buttongettrack).performClick();
        idle();
        return main;
    }

    /**
     * The number label stays empty until the reply is shown, so a filled label marks the end of
     * the lookup; idle then runs the layout updates posted with it.
     */
    private static String tracked(MainActivityfootertab main) {
        waitFor("the tracking reply", () -> ((TextView) main.findViewById(R.id.txtnumber)).length() > 0);
        idle();
        return shown(main);
    }

    @Test
    public void postboxesShowTheirMarkersAndLlbutsGoesBack() {
        MainActivityfootertab main = Screens.home(R.id.llushhairtsag);
        String map = mapText(main, R.id.smapView);
        // Every marker line follows a newline, so splitting on "\nmarker: " gives one piece more
        // than there are markers: 22 pieces means 21 markers.
        assertEquals(21, map.split("\nmarker: ").length - 1);
        assertTrue(map, map.contains("marker: Төв шуудан | Монгол шуудан ТӨХК (47.91722, 106.91539)"));
        // On this screen the satellite button switches to hybrid, not to satellite.
        main.findViewById(R.id.btnsetellite).performClick();
        assertTrue(mapText(main, R.id.smapView).startsWith("map: hybrid"));

        // llbuts returns to the Other menu, which shows the postbox row's label again.
        main.findViewById(R.id.llbuts).performClick();
        idle();
        assertTrue(shown(main).contains("Ухаалаг шуудангийн хайрцаг"));
    }

    @Test
    public void aCategoryListsItsCompaniesWithTheirAddresses() {
        MainActivityfootertab main = Screens.home(R.id.llshbaiguullaga);
        assertEquals(5, ((ListView) main.findViewById(R.id.list)).getCount());
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.lllist).performClick();
        idle();
        // The companies load asynchronously; every expected name ends in "ХХК", so its arrival
        // marks the end of the load.
        waitFor("the companies", () -> shown(main).contains("ХХК"));
        String shown = shown(main);
        assertTrue(shown, shown.contains("Буухиа Экспресс ХХК\nСүхбаатар дүүрэг, 1-р хороо, Чингисийн өргөн чөлөө"));
        // A company with no address shows a placeholder line instead of leaving it blank.
        assertTrue(shown, shown.contains("Дэлхий Хүргэлт ХХК\nМэдээлэл байхгүй"));
        assertTrue(shown, !shown.contains("Монгол Шуудан"));
    }

    @Test
    public void aCategoryMapShowsItsBranchesWhereTheyStand() {
        MainActivityfootertab main = Screens.home(R.id.llshbaiguullaga);
        ((ListView) main.findViewById(R.id.list)).getChildAt(3).findViewById(R.id.llmap).performClick();
        idle();
        waitFor("the branches", () -> mapText(main, R.id.corp1View).contains("marker"));
        // Exact equality checks both the order of the markers and that nothing else is drawn.
        assertEquals("map: normal"
                + "\nmarker: Монгол Шуудан ТӨХК | Төв шуудан (47.91722, 106.91539)"
                + "\nmarker: Монгол Шуудан ТӨХК | Төв вокзалын салбар (47.90867, 106.88393)"
                + "\nmarker: Монгол Шуудан ТӨХК | Дархан салбар (49.46769, 105.96217)", mapText(main, R.id.corp1View));
    }

    @Test
    public void trackingShowsTheItemItsStatusesAndFullProgress() {
        MainActivityfootertab main = track("RR 123456789MN");
        String shown = tracked(main);
        // Each detail label sits on its own line above its value; a delivered item shows 100%
        // above the first status row.
        assertTrue(shown, shown.contains("ИЛГЭЭМЖИЙН ДУГААР: RR123456789MN\nТөрөл: \nБаглаа\nЖин: \n2.5 кг\nБайгууллага: \nМонгол Шуудан ТӨХК\nХолбоо барих: \n7011-1111"
                + "\nИлгээсэн: \n2026-12-01 09:30\nГардуулсан: \n2026-12-05 14:10\n100%\nСалбар илгээмж хүлээн авсан\n2026-12-01 09:30"));
        assertEquals(4, ((ListView) main.findViewById(R.id.list)).getCount());
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());

        main.findViewById(R.id.llhome).performClick();
        idle();
        assertTrue(shown(main).contains("Илгээмжийн байршил"));
    }

    @Test
    public void eachTrackingStageSetsItsProgress() {
        // Each pair is a mail number and the progress percent its stage must show.
        String[][] stages = { { "EE100000003MN", "20" }, { "CP100000002MN", "40" }, { "CP100000001MN", "80" } };
        for (String[] stage : stages) {
            MainActivityfootertab main = track(stage[0]);
            tracked(main);
            // The number is the assertion message, so a failure names the stage that broke.
            assertEquals(stage[0], Integer.parseInt(stage[1]), ((ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());
            assertEquals(stage[1] + "%", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
        }
        // The 80% stage has no delivery yet, so its delivery field holds the "not delivered" word.
        MainActivityfootertab main = track("CP100000001MN");
        tracked(main);
        assertEquals("гардуулаагүй", ((TextView) main.findViewById(R.id.tvgarduulsan)).getText().toString());
    }

    @Test
    public void anItemWithNoStatusYetOrNoContactStillShowsItsDetails() {
        // An item with no statuses still fills and shows its detail block (llshow); only the
        // status list stays empty.
        MainActivityfootertab main = track("RR000000000MN");
        String shown = tracked(main);
        assertTrue(shown, shown.contains("ИЛГЭЭМЖИЙН ДУГААР: RR000000000MN\nТөрөл: \nЗахидал"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llshow).getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getCount());

        shown = tracked(track("RR000000001MN"));
        // With no contact value the sent label follows the contact label directly.
        assertTrue(shown, shown.contains("ИЛГЭЭМЖИЙН ДУГААР: RR000000001MN\nТөрөл: \nЗахидал\nЖин: \n0.02 кг\nБайгууллага: \nМонгол Шуудан ТӨХК\nХолбоо барих: \nИлгээсэн: "));
    }

    @Test
    public void blankAndUnknownMailNumbers() {
        // A number of spaces alone counts as blank.
        track("   ");
        assertEquals("Кодоо оруулна уу", toast());

        MainActivityfootertab main = track("XX1");
        tracked(main);
        // An unknown number is named in the label followed by "not found", in place of the
        // details.
        assertEquals("ИЛГЭЭМЖИЙН ДУГААР: XX1 олдсонгүй", ((TextView) main.findViewById(R.id.txtnumber)).getText().toString());
    }

    @Test
    public void offlineTheScreensSayInternetIsMissingAndSendNothing() {
        // Passing 0 opens no row, so the connection is cut before any screen is entered.
        MainActivityfootertab main = Screens.home(0);
        Screens.offline(main);
        main.findViewById(R.id.llnbairshil).performClick();
        idle();
        ((EditText) main.findViewById(R.id.gettracktraceid)).setText("RR123456789MN");
        main.findViewById(R.id.buttongettrack).performClick();
        idle();
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        // The request fails before sending and the entry form stays up.
        assertTrue(shown(main).contains("Илгээмжийн дугаар:"));

        main.findViewById(R.id.llbuts).performClick();
        idle();
        main.findViewById(R.id.llshbaiguullaga).performClick();
        idle();
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.lllist).performClick();
        idle();
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        // The company list never receives rows.
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getChildCount());

        main.findViewById(R.id.llbuts).performClick();
        idle();
        ((ListView) main.findViewById(R.id.list)).getChildAt(3).findViewById(R.id.llmap).performClick();
        idle();
        assertEquals("Интернет холболтоо шалгана уу! Холболт олдсонгүй", toast());
        main.findViewById(R.id.btnsetellite).performClick();
        // The branch map still opens and switches type, with no markers drawn.
        assertEquals("map: hybrid", mapText(main, R.id.corp1View));
    }
}
