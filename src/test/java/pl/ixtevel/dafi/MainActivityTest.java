/*
 * Robolectric tests that drive MainActivity through its views as a user would: the five bottom
 * tabs and the toolbar menu each screen puts up, the settings dialog and what it saves in the
 * app's ProductStore, the privacy-policy and first-start dialogs across repeated starts, and the
 * dialog that shows pushed messages. Each test builds fresh activities with setup(), taps views,
 * then runs the main looper with ShadowLooper so that posted work and fragment transactions finish
 * before anything is asserted. StandIns.start() runs before every test and settleCalls() after it,
 * so server calls from one test's start-up cannot land in the next.
 */
package pl.ixtevel.dafi;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.storage.ProductStore;
import pl.ixtevel.dafi.fragments.ContactFragment;
import pl.ixtevel.dafi.fragments.InfoFragment;
import pl.ixtevel.dafi.fragments.MyDafiFragment;
import pl.ixtevel.dafi.fragments.SavingsFragment;
import pl.ixtevel.dafi.fragments.WarrantyFragment;
import pl.ixtevel.dafi.services.firebase.MyFirebaseMessagingService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Waits out the HTTP calls the activities started, so their callbacks run here rather than
     * inside the next test's set-up.
     */
    @After
    public void settleCalls() throws Exception {
        StandIns.settleCalls();
    }

    @Test
    public void bottomMenuSwitchesScreensAndTheOptionsMenuFollows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.menu_bar_items);
        assertEquals(5, tabs.getChildCount());
        Class<?>[] screens = {MyDafiFragment.class, InfoFragment.class, SavingsFragment.class,
                ContactFragment.class, WarrantyFragment.class};
        // Walks down from the last tab, so every click picks a tab other than the one just shown;
        // a click on the shown tab does something else, which is checked after the loop.
        for (int i = screens.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // The fragment swap and the menu rebuild are posted, so the main looper must run
            // before checking either.
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].isInstance(
                    activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
            Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
            assertNotNull(menu);
            // Only MyDafi (i = 0) puts up Add and Contact (i = 3) puts up Settings as the first
            // menu item; the other screens leave the menu empty, which the right side maps to 0,
            // e.g. i = 2 expects 0.
            assertEquals(i == 0 ? R.id.action_add : i == 3 ? R.id.action_settings : 0,
                    menu.size() == 0 ? 0 : menu.getItem(0).getItemId());
        }
        tabs.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        Object warranty = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ScrollView scroll = activity.findViewById(R.id.main_scroll);
        // Scrolls the warranty screen down first, so the re-click below has a scroll to undo.
        scroll.scrollTo(0, 200);
        assertTrue(scroll.getScrollY() > 0);
        tabs.getChildAt(4).performClick();
        // Clicking the tab already shown keeps the same fragment and scrolls back to the top with
        // a smooth scroll, which needs looper time to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scroll.computeScroll(); // the frame that ends the smooth scroll
        assertSame(warranty, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(0, scroll.getScrollY());
    }

    /** Closing the settings dialog saves the ticked boxes; a ticked calendar asks for its permissions. */
    @Test
    public void settingsDialogSavesTheTickedBoxes() {
        // First start in this test, so the settings dialog is open with both boxes ticked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductStore store = ((MainApplication) activity.getApplication()).getStorage();
        CheckBox push = activity.findViewById(R.id.push_settings);
        assertTrue(push.isChecked() && ((CheckBox) activity.findViewById(R.id.calendar_settings)).isChecked());
        push.performClick();
        View outside = activity.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container);
        // A touch at the bottom-left corner of DialogPlus's outer container falls outside the
        // dialog's content, which dismisses it and saves the boxes as they stand: push off,
        // calendar on.
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, outside.getHeight() - 1, 0));
        // Runs the dismiss animation's delayed tasks, after which the dialog's views are gone from
        // the activity.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertNull(activity.findViewById(R.id.push_settings));
        assertFalse(store.getSettings().isPushEnabled());
        assertTrue(store.getSettings().isCalendarEnabled());
        // Because calendar stays ticked, closing asks for read and write calendar access with
        // request code 889.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(889, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                request.requestedPermissions);

        ((ViewGroup) activity.findViewById(R.id.menu_bar_items)).getChildAt(3).performClick();
        // Tab 3 is Contact, whose menu holds the settings item.
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Opens the dialog again; it shows the saved state, not the first-start defaults.
        menu.performIdentifierAction(R.id.action_settings, 0);
        push = activity.findViewById(R.id.push_settings);
        CheckBox calendar = activity.findViewById(R.id.calendar_settings);
        assertFalse(push.isChecked());
        assertTrue(calendar.isChecked());
        push.performClick();
        calendar.performClick();
        // Choosing the same menu item while the dialog is open closes it and saves the flipped
        // boxes.
        menu.performIdentifierAction(R.id.action_settings, 0);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertNull(activity.findViewById(R.id.push_settings));
        assertTrue(store.getSettings().isPushEnabled());
        assertFalse(store.getSettings().isCalendarEnabled());
        // Calendar is now off, so no new permission request was made and the last one is still the
        // first dialog's.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    /** The privacy policy shows on each start until confirmed, the settings dialog on the first start only. */
    @Test
    public void privacyPolicyUntilAcceptedAndSettingsOnFirstLaunchOnly() {
        // Fresh storage: the first start shows both the settings dialog and the privacy policy,
        // whose message carries the policy link string.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.push_settings));
        assertEquals(first.getString(R.string.privacy_policy_title), dialogText(first, "PrivacyPolicy", R.id.dialogInfo_titleTextView));
        assertTrue(dialogText(first, "PrivacyPolicy", R.id.dialogInfo_messageTextView)
                .contains(first.getString(R.string.privacy_policy_link)));

        // Second start: settings stay closed, as a start already happened, but the policy shows
        // again because it was not confirmed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.findViewById(R.id.push_settings));
        DialogFragment privacy = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("PrivacyPolicy");
        // Confirming stores the acceptance in ProductStore, which the next start reads.
        privacy.getDialog().findViewById(R.id.dialogInfo_confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((MainApplication) second.getApplication()).getStorage().isPrivacyPolicyAccepted());

        // Once accepted, neither dialog shows.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(third.findViewById(R.id.push_settings));
        assertNull(third.getSupportFragmentManager().findFragmentByTag("PrivacyPolicy"));
    }

    /** A start from a pushed notification, and a push while the app is in front, show the message in a dialog. */
    @Test
    public void pushedMessagesShowInADialog() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts the activity as a notification tap would, with title and message as intent
        // extras; the activity shows them in the PushMessage dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("title", "Filter").putExtra("message", "Time to change")).setup().get();
        assertEquals("Filter", dialogText(activity, "PushMessage", R.id.dialogInfo_titleTextView));
        assertEquals("Time to change", dialogText(activity, "PushMessage", R.id.dialogInfo_messageTextView));

        // A push arriving while the activity is in front replaces the dialog's text with the new
        // message and posts no system notification, as the size check of 0 confirms.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(BackgroundTest.push());
        ShadowLooper.idleMainLooper();
        assertEquals("Sale", dialogText(activity, "PushMessage", R.id.dialogInfo_titleTextView));
        assertEquals("Half price https://dafi.example", dialogText(activity, "PushMessage", R.id.dialogInfo_messageTextView));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Fails unless the dialog under this tag is showing, then returns the text of one of its
     * TextViews; the tags used are PrivacyPolicy and PushMessage.
     */
    private static String dialogText(MainActivity activity, String tag, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
