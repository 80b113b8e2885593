/*
 * Covers the postal address request and the footer tabs. A request goes through SocialLogin, where
 * a tap on a provider row completes sign-in and lands on GetPostalCode; a map point is looked up
 * there, buttongetpostalf opens the GetPostalCodeReq form, and llsend sends it. What the form sent
 * is read from the local server's log, which grows with each request: send() keeps only the part
 * written while it waited. The last tests open the laws, contact and country tabs of
 * MainActivityfootertab by index.
 */
package com.britevel.munkhbat;

import static com.britevel.munkhbat.Screens.idle;
import static com.britevel.munkhbat.Screens.text;
import static com.britevel.munkhbat.Screens.toast;
import static com.britevel.munkhbat.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The postal address request, and the footer tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RequestAndTabsTest {

    /**
     * The log that the local server appends each received request to; the path is relative to the
     * working directory of the test run.
     */
    private static final String SERVER_LOG = "stubs/server/run/server.log";

    private static String shown(MainActivityfootertab main) {
        return text(main.findViewById(android.R.id.tabcontent));
    }

    /**
     * The fragment now in the shared tab content, used to check which page a step leaves open.
     */
    private static Fragment current(MainActivityfootertab main) {
        return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /**
     * The first provider row's sign-in label, which ResponseListener turns to "Гарах".
     */
    private static TextView signLabel(MainActivityfootertab main) {
        return (TextView) ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.signstatus);
    }

    /** Signs in with the first provider and taps the map at the point. */
    private static MainActivityfootertab signInAndTap(double lat, double lng) {
        // The llshhawah row opens SocialLogin; the provider tap signs in and opens GetPostalCode.
        MainActivityfootertab main = Screens.home(R.id.llshhawah);
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.providerText).performClick();
        idle();
        GetPostalCode getPostal = (GetPostalCode) current(main);
        // settle waits on the tasks finished since this count, so a miss, which draws no marker,
        // also ends the wait.
        long done = Screens.tasksDone();
        getPostal.onMapClick(new LatLng(lat, lng));
        Screens.settle(done);
        return main;
    }

    private static void fill(MainActivityfootertab main, String name) {
        ((EditText) main.findViewById(R.id.getpostalname)).setText(name);
        ((EditText) main.findViewById(R.id.getpostalphone)).setText("99112233");
        ((EditText) main.findViewById(R.id.getpostalstreet)).setText("Энхтайваны өргөн чөлөө");
        ((EditText) main.findViewById(R.id.getpostalbuilding)).setText("12");
        ((EditText) main.findViewById(R.id.getpostaldoor)).setText("34");
    }

    /**
     * Clears old toasts so one from an earlier step cannot end the wait.
     */
    private static String send(MainActivityfootertab main) throws Exception {
        ShadowToast.reset();
        // The log's length before the tap marks where this send's lines start.
        long logged = new File(SERVER_LOG).length();
        main.findViewById(R.id.llsend).performClick();
        // A toast starting with "Веб сервис" does not end the wait; only the next toast does.
        waitFor("the server's answer", () -> toast() != null && !toast().startsWith("Веб сервис"));
        byte[] log = Files.readAllBytes(Paths.get(SERVER_LOG));
        // Decodes only the bytes appended since the tap; if the log were truncated meanwhile the
        // offset would no longer fit.
        return new String(log, (int) logged, (int) (log.length - logged), "UTF-8");
    }

    @Test
    public void aSignedInPersonRequestsTheAddressOfTheChosenBuilding() throws Exception {
        MainActivityfootertab main = signInAndTap(47.917219, 106.915390);
        String map = ((TextView) main.findViewById(R.id.getpostalMapView)).getText().toString();
        // This snippet is only the two codes joined, with no district.
        assertEquals("map: normal\nmarker: Төв шуудан | 14191-0001 (47.91722, 106.91539)", map);

        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        // The form shows the code of the building chosen on the map.
        assertEquals("14191-0001", ((TextView) main.findViewById(R.id.tvzipobyekt)).getText().toString());
        ((RadioButton) main.findViewById(R.id.radioSomeone)).setChecked(true);
        ((Spinner) main.findViewById(R.id.register2)).setSelection(1);
        ((EditText) main.findViewById(R.id.getpostalsomeoneid)).setText("90010112");
        fill(main, "Бат");
        String kept = send(main);

        assertEquals("Таны хүсэлт амжилттай илгээгдлээ.", toast());
        // A person's request carries type 0 and the id with the spinner's second letter pair in
        // front; the address fields travel as JSON text inside the JSON body, so their quotes
        // arrive escaped.
        assertTrue(kept, kept.contains("\"type\":\"0\"") && kept.contains("\"number\":\"АБ90010112\"") && kept.contains("\"name\":\"Бат\"")
                && kept.contains("\\\"currentzipcode\\\":\\\"14191-0001\\\"") && kept.contains("\\\"door\\\":\\\"34\\\""));
        idle();
        // After a success the form leaves for the sign-in page, and both providers read "Нэвтрэх"
        // again.
        assertTrue(current(main) instanceof SocialLogin);
        assertTrue(shown(main).contains("Facebook\nНэвтрэх\nTwitter\nНэвтрэх"));
    }

    @Test
    public void aCompanyRequestCarriesTheCompanyNumber() throws Exception {
        MainActivityfootertab main = signInAndTap(47.920940, 106.917600);
        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        ((RadioButton) main.findViewById(R.id.radioCompany)).setChecked(true);
        ((EditText) main.findViewById(R.id.getpostalcompanyid)).setText("5012345");
        fill(main, "Шуудан ХХК");
        String kept = send(main);
        assertEquals("Таны хүсэлт амжилттай илгээгдлээ.", toast());
        // A company's request carries type 1 and its number as entered, with no letters added.
        assertTrue(kept, kept.contains("\"type\":\"1\"") && kept.contains("\"number\":\"5012345\""));
    }

    @Test
    public void blankFieldsOrNoChosenKindAreNamedAndNothingIsSent() throws Exception {
        MainActivityfootertab main = signInAndTap(47.917219, 106.915390);
        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        fill(main, "Бат");
        String kept = send(main);
        // No kind (person or company) is chosen, so the form is refused and no POST reaches the
        // log.
        assertEquals("Талбарууд дутуу байна.", toast());
        assertFalse(kept, kept.contains("POST"));

        ((RadioButton) main.findViewById(R.id.radioCompany)).setChecked(true);
        // A name of one space counts as blank.
        fill(main, " ");
        kept = send(main);
        assertEquals("Талбарууд дутуу байна.", toast());
        assertFalse(kept, kept.contains("POST"));
        // A refused form stays open.
        assertTrue(current(main) instanceof GetPostalCodeReq);
    }

    @Test
    public void leavingBeforeAnAnswerArrives() throws Exception {
        MainActivityfootertab main = signInAndTap(47.917219, 106.915390);
        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        ((RadioButton) main.findViewById(R.id.radioCompany)).setChecked(true);
        fill(main, "Бат");
        long logged = new File(SERVER_LOG).length();
        // Sends and leaves at once, before the answer arrives.
        main.findViewById(R.id.llsend).performClick();
        main.findViewById(R.id.llbuts).performClick();
        // Runs the back step now rather than on a later frame.
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor("the request at the server", () -> new File(SERVER_LOG).length() > logged);
        // After the request reaches the server, half a second gives its answer time to come back
        // to a form that is gone; the page must stay as it was.
        long until = System.currentTimeMillis() + 500;
        waitFor("the answer", () -> System.currentTimeMillis() > until);
        assertTrue(current(main) instanceof GetPostalCode);

        GetPostalCode getPostal = (GetPostalCode) current(main);
        long done = Screens.tasksDone();
        // Starts a lookup that misses and leaves before it ends; its toast must not appear once
        // the page is gone.
        getPostal.onMapClick(new LatLng(47.5, 106.5));
        main.findViewById(R.id.llbuts).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ShadowToast.reset();
        Screens.settle(done);
        assertTrue(current(main) instanceof SocialLogin);
        assertNull(toast());
    }

    @Test
    public void aFailedLookupMarksNothing() {
        MainActivityfootertab main = Screens.home(R.id.llshhawah);
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.providerText).performClick();
        idle();
        GetPostalCode getPostal = (GetPostalCode) current(main);
        getPostal.URLBAS = "http://unanswered.example/postcode/find";
        long done = Screens.tasksDone();
        getPostal.onMapClick(new LatLng(47.917219, 106.915390));
        Screens.settle(done);
        // A failed lookup draws no marker and says nothing was found at the point.
        assertEquals("map: normal", ((TextView) main.findViewById(R.id.getpostalMapView)).getText().toString());
        assertEquals("Таны дарсан цэг дээр обект олдсонгүй!", toast());
    }

    @Test
    public void withoutAChosenPointTheFormDoesNotOpen() {
        MainActivityfootertab main = Screens.home(R.id.llshhawah);
        ((ListView) main.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.signstatus).performClick();
        idle();
        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        assertEquals("Та байршилаа сонгоно уу!", toast());
        // Without a point the button toasts and stays on GetPostalCode.
        assertTrue(current(main) instanceof GetPostalCode);
    }

    @Test
    public void aPointWithNoBuildingEndsInTheServersRefusal() throws Exception {
        MainActivityfootertab main = signInAndTap(47.5, 106.5);
        // A tap that finds no building still counts as a chosen point: the form opens and sends,
        // and the server refuses the request.
        assertEquals("Таны дарсан цэг дээр обект олдсонгүй!", toast());
        main.findViewById(R.id.buttongetpostalf).performClick();
        idle();
        ((RadioButton) main.findViewById(R.id.radioCompany)).setChecked(true);
        fill(main, "Бат");
        send(main);
        assertEquals("Таны хүсэлт илгээгдэхэд алдаа гарлаа.", toast());
    }

    @Test
    public void aSignedInProviderReadsGarahAndSignsOut() {
        MainActivityfootertab main = Screens.home(R.id.llshhawah);
        TextView label = signLabel(main);
        assertEquals("Нэвтрэх", label.getText().toString());
        // The first tap signs in and opens GetPostalCode; the row view it points to is still held,
        // so its label can be checked and tapped again.
        label.performClick();
        idle();
        assertEquals("Гарах", label.getText().toString());
        assertTrue(current(main) instanceof GetPostalCode);
        label.performClick();
        // Signing out sets the label in lower case, unlike its starting text.
        assertEquals("нэвтрэх", label.getText().toString());
    }

    @Test
    public void eachLawIsCopiedAndHandedToAPdfViewer() throws Exception {
        MainActivityfootertab main = Screens.home(0);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        ListView list = (ListView) main.findViewById(R.id.list);
        // The PDF asset each row opens, in row order.
        String[] files = { "hariltsaaholboohuuli.pdf", "shuudangiinhuuli.pdf", "juram.pdf" };
        for (int i = 0; i < files.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent viewer = shadowOf(main).getNextStartedActivity();
            File copy = new File(main.getFilesDir(), files[i]);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            // The viewer gets a content URI from the app's file provider, under a laws path, not a
            // file path.
            assertEquals("content://com.britevel.munkhbat.fileprovider/laws/" + files[i], viewer.getDataString());
            // Only the read-grant bit is checked; the intent may carry other flags.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try (InputStream asset = main.getAssets().open(files[i])) {
                // The copy in the files directory must match its asset byte for byte.
                assertArrayEquals(files[i], asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
        }
    }

    @Test
    public void contactUsShowsTheOfficeOnTheMap() {
        MainActivityfootertab main = Screens.home(0);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        TextView map = (TextView) main.findViewById(R.id.contactusmap);
        assertEquals("map: normal\nmarker: Харилцаа холбооны зохицуулах хороо (47.92720, 106.91494)", map.getText().toString());
        main.findViewById(R.id.btnsetellite).performClick();
        assertTrue(map.getText().toString().startsWith("map: satellite"));
    }

    @Test
    public void theCountryTabShowsItsCountry() {
        MainActivityfootertab main = Screens.home(0);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();
        assertEquals("Монгол Улс", ((TextView) main.findViewById(R.id.tv_content)).getText().toString());
    }
}
