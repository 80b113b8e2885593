package com.britevel.munkhbat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

/** Reading and waiting helpers for the screen tests. */
final class Screens {
    private Screens() {
    }

    /** Starts the app and taps a row of its Other menu. */
    static MainActivityfootertab home(int row) {
        MainActivityfootertab main = Robolectric.buildActivity(MainActivityfootertab.class).setup().get();
        if (row != 0) {
            main.findViewById(row).performClick();
            idle();
        }
        return main;
    }

    /** Starts the app, taps a menu row that starts an activity, and starts that activity. */
    static <T extends Activity> T open(int row, Class<T> activity) {
        Intent started = shadowOf(home(row)).getNextStartedActivity();
        if (!started.getComponent().getClassName().equals(activity.getName())) {
            fail("started " + started);
        }
        return Robolectric.buildActivity(activity, started).setup().get();
    }

    static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static final ThreadPoolExecutor TASKS = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

    /** How many AsyncTasks have finished so far; hand it to {@link #settle(long)}. */
    static long tasksDone() {
        return TASKS.getCompletedTaskCount();
    }

    /** Waits until one more AsyncTask has finished since tasksDone() gave done, then runs what it posted. */
    static void settle(long done) {
        waitFor("a background task", () -> TASKS.getCompletedTaskCount() > done);
        idle();
    }

    /** Runs what is due on the main looper, frames (layout) included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (a reply came back), or fails after 15 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(50);
        }
    }

    /** Waits for a result list's status line to leave its waiting text; returns the content's texts. */
    static String results(Activity activity) {
        waitFor("the results", () -> !"Түр хүлээнэ үү...".equals(
                ((TextView) activity.findViewById(R.id.postalcodeliststatus)).getText().toString()));
        idle();
        return text(activity.findViewById(android.R.id.tabcontent));
    }

    /** Every shown text under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static String text(View view) {
        return String.join("\n", texts(view));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
