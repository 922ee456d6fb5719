/*
 * Runs one Robolectric test as a command-line program: main runs JUnit on this class and exits 0
 * or 1 depending on success. The test starts BackendStandIn with fixed credentials, points the app
 * at it and registers CalendarStandIn as the calendar provider. It then launches MainActivity and
 * clicks each child of the menu bar in turn, printing the action-bar title and every visible
 * non-empty text after each step. Dialogs are printed only for the first screen. Last comes the
 * server's own description, before it is stopped.
 */
package pl.ixtevel.dafi;

import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.BackendStandIn;
import stubs.CalendarStandIn;

/**
 * The start command: Robolectric hosts MainActivity with the stand-ins of stubs/ running, and the
 * texts of what the screen shows are printed, first as started, then after selecting each tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        // TextListener prints failures to standard output; the exit status is 1 whenever the test
        // failed or threw.
        System.exit(junit.run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendStandIn server = BackendStandIn.start("demo@dafi.example", "demo-password");
        server.pointAppHere();
        // Registered before the activity is built, so calendar queries made during startup already
        // reach CalendarStandIn.
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        print("Start", activity, true);
        // Every child of this group is treated as one tab, and "Tab i" is that child's position
        // within the group.
        ViewGroup tabs = activity.findViewById(R.id.menu_bar_items);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            print("Tab " + i, activity, false);
        }
        System.out.println("== Server stand-in\n" + server.describe());
        server.stop();
    }

    /** Lets the stand-in's answers arrive and the main looper run what they posted. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms give background answers about half a second in all; anything that
        // arrives later is missing from the printout.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void print(String title, MainActivity activity, boolean withDialogs) {
        System.out.println("== " + title + ": " + activity.getSupportActionBar().getTitle());
        printTexts(activity.getWindow().getDecorView(), "  ");
        if (!withDialogs) return;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("  [dialog " + fragment.getClass().getSimpleName() + "]");
                printTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "    ");
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the output is a flat list in depth-first
                // order.
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
