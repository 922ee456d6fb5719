package pl.ixtevel.dafi;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.BackendStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WarrantyTest {

    static File photo;

    /** The media provider ImageUtils asks for a gallery image's _data path: only id 42 exists. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if ("42".equals(a[0])) c.addRow(new Object[] {photo.getPath()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private BackendStandIn server;
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = StandIns.start();
        photo = File.createTempFile("receipt", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) activity.findViewById(R.id.menu_bar_items)).getChildAt(4));
        root = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    @After
    public void settleCalls() throws Exception {
        StandIns.settleCalls();
    }

    /** Each missing field is reported in form order and nothing is sent; the full form arrives with its photo. */
    @Test
    public void incompleteFormIsRefusedFieldByFieldAndFullFormArrives() throws Exception {
        int before = server.receipts().size();
        send(R.string.warranty_missing_name);
        text(R.id.warranty_name, " Jan ");
        send(R.string.warranty_missing_surname);
        text(R.id.warranty_surname, "Kowalski");
        text(R.id.warranty_email, "jan@");
        send(R.string.warranty_invalid_email);
        text(R.id.warranty_email, "jan@dafi.example");
        send(R.string.warranty_missing_date);
        click(root.findViewById(R.id.warranty_date));
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentByTag(DatePickerDialog.class.getName());
        picker.onDayOfMonthSelected(2024, 0, 5);
        picker.notifyOnDateListener();
        send(R.string.warranty_missing_number);
        text(R.id.warranty_number, "R-77");
        send(R.string.warranty_missing_product);
        click(root.findViewById(R.id.LL_warranty_jug));
        send(R.string.warranty_missing_photo);
        pick(42);
        ((CheckBox) root.findViewById(R.id.warranty_agreement_1)).setChecked(true);
        send(R.string.warranty_missing_agreements);
        assertEquals(before, server.receipts().size());

        ((CheckBox) root.findViewById(R.id.warranty_agreement_2)).setChecked(true);
        click(root.findViewById(R.id.send_warranty_button));
        StandIns.settleUntil(() -> root.findViewById(R.id.formula_sent_layout).isShown());
        assertEquals(View.GONE, root.findViewById(R.id.prepare_formula_layout).getVisibility());
        assertEquals(before + 1, server.receipts().size());
        BackendStandIn.Receipt receipt = server.receipts().get(before);
        assertEquals(Map.of("method", "app", "fname", "Jan", "lname", "Kowalski", "email", "jan@dafi.example",
                "product", "jug", "purchased", "2024-01-05", "receipt_number", "R-77", "agree", "true",
                "marketing", "false"), receipt.fields());
        assertEquals(photo.getName(), receipt.imageName());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), receipt.image());
    }

    /** A removed or unreadable photo counts as missing; a failed login keeps the form for a retry. */
    @Test
    public void missingPhotoAndFailedSendKeepTheForm() throws Exception {
        text(R.id.warranty_name, "Ewa");
        text(R.id.warranty_surname, "Nowak");
        text(R.id.warranty_email, "ewa@dafi.example");
        text(R.id.warranty_date, "2024-02-29");
        text(R.id.warranty_number, "9");
        click(root.findViewById(R.id.LL_warranty_bottle));
        ((CheckBox) root.findViewById(R.id.warranty_agreement_1)).setChecked(true);
        ((CheckBox) root.findViewById(R.id.warranty_agreement_2)).setChecked(true);
        ((CheckBox) root.findViewById(R.id.warranty_agreement_3)).setChecked(true);
        pick(42);
        click(root.findViewById(R.id.warranty_delete_image));
        assertTrue(root.findViewById(R.id.TV_add_receipt_photo).isShown());
        send(R.string.warranty_missing_photo);
        pick(7);
        assertEquals(activity.getString(R.string.warranty_photo_not_found), lastSnack());
        send(R.string.warranty_missing_photo);

        pick(42);
        int before = server.receipts().size();
        String failed = activity.getString(R.string.warranty_send_failed);
        System.setProperty("dafi.api.password", "wrong");
        try {
            click(root.findViewById(R.id.send_warranty_button));
        } finally {
            System.setProperty("dafi.api.password", StandIns.PASSWORD);
        }
        StandIns.settleUntil(() -> failed.equals(lastSnack()));
        assertEquals(failed, lastSnack());
        assertEquals(0, ((CircularProgressButton) root.findViewById(R.id.send_warranty_button)).getProgress());
        assertTrue(root.findViewById(R.id.prepare_formula_layout).isShown());
        assertEquals(before, server.receipts().size());

        click(root.findViewById(R.id.send_warranty_button));
        StandIns.settleUntil(() -> root.findViewById(R.id.formula_sent_layout).isShown());
        assertEquals("true", server.receipts().get(before).fields().get("marketing"));
        assertEquals("bottle", server.receipts().get(before).fields().get("product"));
        click(root.findViewById(R.id.warranty_back_button));
        assertTrue(root.findViewById(R.id.prepare_formula_layout).isShown());
        assertEquals("", ((TextView) root.findViewById(R.id.warranty_name)).getText().toString());
        assertTrue(root.findViewById(R.id.TV_add_receipt_photo).isShown());
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void text(int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private void send(int expected) {
        click(root.findViewById(R.id.send_warranty_button));
        assertEquals(activity.getString(expected), lastSnack());
    }

    private void pick(int id) {
        click(root.findViewById(R.id.receipt_image));
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + id)));
        ShadowLooper.idleMainLooper();
    }

    private String lastSnack() {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, List<View> found) {
        if (view.getId() == R.id.snack_text) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
