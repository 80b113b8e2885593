/*
 * Starts the app without tapping any row and checks its first screen: the activity must be the one
 * held in MainActivityfootertab.instance, the six menu rows must be shown, and the tab content
 * must hold seven shown texts. It prints every text in the window, then draws the whole decor view
 * into a bitmap and writes it out as a PNG.
 */
package com.britevel.munkhbat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: prints the first screen's texts and saves it as PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startOpensTheOtherMenuWithItsSixRows() throws Exception {
        MainActivityfootertab activity = Screens.home(0);
        assertSame(activity, MainActivityfootertab.instance);
        View content = activity.findViewById(android.R.id.tabcontent);
        String shown = Screens.text(content);
        System.out.println("--- MainActivityfootertab shows ---\n" + Screens.text(activity.getWindow().getDecorView()));

        int[] rows = { R.id.llzipcode, R.id.llshcod, R.id.llushhairtsag, R.id.llshhawah, R.id.llshbaiguullaga, R.id.llnbairshil };
        for (int row : rows) {
            assertTrue(content.findViewById(row).isShown());
        }
        // Counts every visible TextView with text under the tab content, so adding, hiding or
        // emptying any label there changes the 7.
        assertEquals(7, Screens.texts(content).size());
        assertTrue(shown, shown.contains("Зип код") && shown.contains("Илгээмжийн байршил"));

        View decor = activity.getWindow().getDecorView();
        // The decor size comes from the layout done by setup(), and a zero width or height makes
        // createBitmap throw; NATIVE graphics mode is what gives the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }
}
