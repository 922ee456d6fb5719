/*
 * Robolectric tests for the filter products: how MainActivity's pager shows stored products and
 * their days left, how AddProductActivity checks a tag and stores a pick, how the change, replace
 * and delete buttons on a page update ProductStore, and how a calendar event with one reminder
 * follows each product's start date. Products are built from the bundled jug and bottle asset
 * lists with tag, id and start date overlaid, written to the store, and then an activity is
 * started so it reads them. Most steps tap a view and give the looper a second, so snackbar
 * animations and posted work finish before the assertions.
 */
package pl.ixtevel.dafi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Parcel;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.storage.ProductStore;
import app.util.JsonLoader;
import pl.ixtevel.dafi.activities.AddProductActivity;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.models.UserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Both calendar permissions, granted or denied together on the shadow application.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same store MainActivity reads, so products written here show on the next start().
     */
    private final ProductStore store = ((MainApplication) app).getStorage();

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void settleCalls() throws Exception {
        StandIns.settleCalls();
    }

    private Product product(String file, String tag, int id, Object start) throws Exception {
        Product p = JsonLoader.loadAssetList(app, "en/" + file + ".json", Product.class).get(0);
        return new ObjectMapper().readerForUpdating(p).readValue("{\"user_tag\":\"" + tag
                + "\",\"product_id\":" + id + ",\"filter_start_date\":\"" + start + "\"}");
    }

    private void storeJug(String tag, int id, int daysAgo) throws Exception {
        // The extra hour puts the start just past a whole-day boundary, so daysAgo = 10 is 241
        // hours back and counts as exactly 10 used days even if the test runs a little late.
        store.addProduct(product("jugs", tag, id, new DateTime().minusHours(daysAgo * 24 + 1)));
    }

    /**
     * Builds year-month-day without zero padding, e.g. month 3 and day 7 give Y-3-7, the form a
     * date chosen in the picker is stored in; the replace button stores LocalDate.toString()
     * instead.
     */
    private static String ymd(LocalDate d) {
        return d.getYear() + "-" + d.getMonthOfYear() + "-" + d.getDayOfMonth();
    }

    private static void click(View view) {
        view.performClick();
        // A second of looper time lets the animations and delayed posts started by the click run
        // out.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.products_view_pager);
    }

    /** The view of page i that the pager shows. */
    private static View page(Activity a, int i) {
        // The pager's child order is not its page order, so the children are sorted by left edge
        // to get the order on screen; index i only works while page i is laid out.
        List<View> pages = new ArrayList<>();
        for (int c = 0; c < pager(a).getChildCount(); c++) {
            pages.add(pager(a).getChildAt(c));
        }
        pages.sort(Comparator.comparingInt(View::getLeft));
        return pages.get(i);
    }

    private static void tap(Activity a, int page, int button) {
        click(page(a, page).findViewById(button));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The newest snackbar. */
    private static View snack(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Snackbars are added as the last child of the content view, so the newest is the last
        // one.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void confirm(Activity a) {
        click(snack(a).findViewById(R.id.snack_action_button));
    }

    private static void pick(FragmentManager fm, LocalDate d) {
        DatePickerDialog picker = (DatePickerDialog) fm.findFragmentByTag(DatePickerDialog.class.getName());
        // The picker takes a zero-based month while Joda's is one-based, hence the minus one;
        // pressing OK then hands the date to the app.
        picker.onDayOfMonthSelected(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    private static FragmentManager myDafi(MainActivity a) {
        // The product pages open their date picker in the child fragment manager of the fragment
        // shown in the container.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void noProductsOffersAddAndStoredProductsShowAsPagesWithDaysLeft() throws Exception {
        // No stored products: the pager is hidden and both add controls start AddProductActivity
        // for result with request code 555.
        MainActivity empty = start();
        assertEquals(View.GONE, pager(empty).getVisibility());
        for (int id : new int[] {R.id.add_product_image, R.id.add_product_button}) {
            click(empty.findViewById(id));
            ShadowActivity.IntentForResult started = shadowOf(empty).getNextStartedActivityForResult();
            assertEquals(AddProductActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(555, started.requestCode);
        }
        // 10 used days leave 30 - 10 = 20; 40 used days clamp to 30 and leave 0.
        storeJug("Kitchen", 1, 10);
        storeJug("Office", 2, 40);
        MainActivity a = start();
        assertEquals(View.VISIBLE, pager(a).getVisibility());
        assertEquals(2, pager(a).getAdapter().getCount());
        // With two pages and the first one shown, the right arrow shows and the add button hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_arrow).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add_product_button).getVisibility());
        assertEquals("Kitchen", text(page(a, 0), R.id.user_tag));
        assertEquals("20 days", text(page(a, 0), R.id.product_date));
        assertEquals("0 days", text(page(a, 1), R.id.product_date));
    }

    @Test
    public void addProductRefusesBadTagsAndStoresAValidOneThatThePagerShows() throws Exception {
        storeJug("Office", 2, 20);
        MainActivity main = start();
        // A single page has no right arrow.
        assertEquals(View.GONE, main.findViewById(R.id.right_arrow).getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_add);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A result whose success extra is false makes the main screen show the product_not_added
        // snackbar.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("success", false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.product_not_added), text(snack(main), R.id.snack_text));

        // Builds the add screen from the very intent MainActivity sent, as the system would.
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, request).setup().get();
        EditText tag = add.findViewById(R.id.user_tag_field);
        // An empty tag and a 21-character tag are refused with their own warnings and nothing is
        // stored; 20 characters are accepted below.
        String[] tags = {"", "123456789012345678901"};
        int[] warnings = {R.string.too_short_tag_warning, R.string.too_long_tag_warning};
        for (int i = 0; i < 2; i++) {
            tag.setText(tags[i]);
            click(add.findViewById(R.id.add_button));
            assertEquals(add.getString(warnings[i]), text(snack(add), R.id.snack_text));
        }
        assertEquals(1, store.getProducts().size());
        tag.setText("12345678901234567890");
        // Right, right, left leaves the chooser one step past the first jug, which is Solid jug.
        for (int arrow : new int[] {R.id.right_arrow, R.id.right_arrow, R.id.left_arrow}) {
            click(add.findViewById(arrow));
        }
        // Adding opens the date picker; the product is stored and the screen finishes only once a
        // date is picked.
        click(add.findViewById(R.id.add_button));
        LocalDate day = LocalDate.now().minusDays(3);
        pick(add.getSupportFragmentManager(), day);
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        assertTrue(result.getBooleanExtra("success", false));
        Product added = store.getProducts().get(1);
        assertEquals("12345678901234567890", added.getUserTag());
        assertEquals("Solid jug", added.getProductName());
        assertEquals(ymd(day), added.getFilterStartDate());

        // Handing the success result to the main screen rebuilds the pager with two pages and
        // moves it to the new product.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_arrow).getVisibility());
        // Started 3 days ago, so 30 - 3 = 27 days are left.
        assertEquals("27 days", text(page(main, 1), R.id.product_date));
    }

    @Test
    public void productPageButtonsChangeReplaceAndRemoveAndTheStoreAndPagesFollow() throws Exception {
        storeJug("Kitchen", 1, 10);
        storeJug("Office", 2, 20);
        MainActivity a = start();
        tap(a, 0, R.id.change_button);
        LocalDate day = LocalDate.now().minusDays(5);
        // Moving the start to 5 days ago saves the picked date, and the page shows 30 - 5 = 25
        // days.
        pick(myDafi(a), day);
        assertEquals(ymd(day), store.getProducts().get(0).getFilterStartDate());
        assertEquals("25 days", text(page(a, 0), R.id.product_date));

        // Replace asks first in a snackbar; confirming resets the start to today, so 30 days, and
        // thanks the user in a new snackbar.
        tap(a, 1, R.id.replace_button);
        assertEquals(a.getString(R.string.snack_replace_question), text(snack(a), R.id.snack_text));
        confirm(a);
        assertEquals(LocalDate.now().toString(), store.getProducts().get(1).getFilterStartDate());
        assertEquals("30 days", text(page(a, 1), R.id.product_date));
        assertEquals(a.getString(R.string.toast_thanks_for_replace), text(snack(a), R.id.snack_text));

        // Delete also asks first; after confirming, the store and the pager both lose page 0 and
        // Office moves to index 0.
        tap(a, 0, R.id.delete_button);
        assertEquals(a.getString(R.string.remove_question), text(snack(a), R.id.snack_text));
        confirm(a);
        assertEquals(1, store.getProducts().size());
        assertEquals("Office", store.getProducts().get(0).getUserTag());
        assertEquals(1, pager(a).getAdapter().getCount());
        assertEquals("Office", text(page(a, 0), R.id.user_tag));
    }

    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The calendar holds one event, for a filter started on start, and its one reminder. */
    private void assertEvent(LocalDate start) {
        List<ContentValues> events = rows(Events.CONTENT_URI);
        List<ContentValues> reminders = rows(Reminders.CONTENT_URI);
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        // The event is all day, from the start of day start + 31 to the start of day start + 32,
        // in the default time zone.
        assertEquals(start.plusDays(31).toDateTimeAtStartOfDay().getMillis(), (long) event.getAsLong(Events.DTSTART));
        assertEquals(start.plusDays(32).toDateTimeAtStartOfDay().getMillis(), (long) event.getAsLong(Events.DTEND));
        assertEquals(1, (int) event.getAsInteger(Events.ALL_DAY));
        // The title ends with the product name and the tag in brackets, here the first jug tagged
        // Kitchen.
        assertTrue(event.getAsString(Events.TITLE).endsWith(" Astra jug (Kitchen)"));
        assertEquals(1, reminders.size());
        // The only reminder belongs to this event.
        assertEquals(event.getAsString(Events._ID), reminders.get(0).getAsString(Reminders.EVENT_ID));
        assertEquals(2280, (int) reminders.get(0).getAsInteger(Reminders.MINUTES));
    }

    /**
     * Sets the calendar switch straight in the store, without the settings dialog, so no
     * permission request comes with it.
     */
    private void calendar(boolean on) {
        UserSettings settings = store.getSettings();
        settings.setCalendar(on);
        store.saveSettings(settings);
    }

    @Test
    public void calendarEventFollowsTheStartDateAndGoesWithTheProductButNotWhenCalendarIsOff() throws Exception {
        // Calendar access is granted up front, so only the calendar setting decides whether events
        // are written.
        shadowOf(app).grantPermissions(CALENDAR);
        storeJug("Kitchen", 1, 10);
        storeJug("Office", 2, 20);
        MainActivity a = start();
        // With the setting off, a confirmed replace still resets the date but writes no event.
        calendar(false);
        tap(a, 1, R.id.replace_button);
        confirm(a);
        assertEquals(LocalDate.now().toString(), store.getProducts().get(1).getFilterStartDate());
        assertTrue(rows(Events.CONTENT_URI).isEmpty());

        // With it on, replace writes one event, change moves that same event to the new start
        // rather than adding a second, and delete removes the event with its reminder.
        calendar(true);
        tap(a, 0, R.id.replace_button);
        confirm(a);
        assertEvent(LocalDate.now());
        tap(a, 0, R.id.change_button);
        pick(myDafi(a), LocalDate.now().minusDays(5));
        assertEvent(LocalDate.now().minusDays(5));
        tap(a, 0, R.id.delete_button);
        confirm(a);
        assertTrue(rows(Events.CONTENT_URI).isEmpty());
        assertTrue(rows(Reminders.CONTENT_URI).isEmpty());
    }

    /** Removing without calendar access asks for it; the event goes only once access is granted. */
    @Test
    public void removalWithoutCalendarAccessDeletesTheEventOnlyWhenGranted() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        storeJug("Kitchen", 1, 10);
        MainActivity a = start();
        tap(a, 0, R.id.replace_button);
        confirm(a);
        // Access is taken away after the event exists, so the delete below cannot reach the
        // calendar.
        shadowOf(app).denyPermissions(CALENDAR);
        tap(a, 0, R.id.delete_button);
        confirm(a);
        // The product goes at once; only the event waits, behind a permission request with code
        // 202.
        assertTrue(store.getProducts().isEmpty());
        assertEquals(202, shadowOf(a).getLastRequestedPermission().requestCode);
        // The result is delivered by hand, as the shadow doesn't answer requests; a denial leaves
        // the event and says so in a snackbar.
        a.onRequestPermissionsResult(202, CALENDAR, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.event_was_left_in_your_calendar), text(snack(a), R.id.snack_text));
        assertEquals(1, rows(Events.CONTENT_URI).size());
        // A grant delivered for the same request code deletes the waiting event.
        a.onRequestPermissionsResult(202, CALENDAR, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(rows(Events.CONTENT_URI).isEmpty());
    }

    /** Used days are whole days clamped to 0..30; a parcel keeps the product's fields. */
    @Test
    public void productDaysAreClampedAndAParcelKeepsTheProduct() throws Exception {
        // A start in the future counts 0 days; 47 hours count 1, as only whole days count; 31 days
        // and an hour clamp to 30.
        assertEquals(0, product("jugs", "", 1, LocalDate.now().plusDays(3)).calcUsageDays());
        assertEquals(1, product("jugs", "", 1, new DateTime().minusHours(47)).calcUsageDays());
        assertEquals(30, product("jugs", "", 1, new DateTime().minusHours(31 * 24 + 1)).calcUsageDays());
        Product jug = product("jugs", "", 1, "2026-3-7");
        // The colour codes come from the jug asset list.
        assertEquals(Arrays.asList("#1E88E5", "#E53935"), jug.getAvailableProductColorCodes());

        Product bottle = product("bottles", "Gym", 42, "2026-3-7");
        // Round trip through a Parcel: after writing, the position goes back to 0 so the CREATOR
        // reads from the start, and the parcel is recycled once read.
        Parcel parcel = Parcel.obtain();
        bottle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Product copy = Product.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Gym", copy.getUserTag());
        assertEquals(42, copy.getProductID());
        assertEquals("2026-3-7", copy.getFilterStartDate());
        assertEquals(bottle.getProductName(), copy.getProductName());
        assertEquals(bottle.getDescription(), copy.getDescription());
        assertEquals(bottle.getShopUrl(), copy.getShopUrl());
        assertEquals(bottle.getProductColorCodes(), copy.getProductColorCodes());
        assertEquals(2, copy.getBottleUsages().size());
        assertTrue(copy.isAvailable());
    }
}
