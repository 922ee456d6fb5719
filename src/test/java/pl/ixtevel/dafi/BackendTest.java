/*
 * Robolectric tests of MainActivity against BackendStandIn, started through StandIns before each
 * test, with StandIns.settleCalls afterwards to let outstanding calls finish. They drive the
 * dialog found under the tag "PromotionDialog", read toasts through ShadowToast, and compare what
 * the server recorded, such as promotion users and devices, with what the UI sent. Network timing
 * is handled by settleUntil, which waits for a condition. The API address is swapped by setting a
 * system property and clearing Retrofit's cached instance.
 */
package pl.ixtevel.dafi;

import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.storage.ProductStore;
import app.util.JsonLoader;
import app.util.LanguageHelper;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.retrofit.Retrofit;
import pl.ixtevel.dafi.services.firebase.FirebaseTokens;
import stubs.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private BackendStandIn server;

    @Before
    public void standIns() throws Exception {
        server = StandIns.start();
    }

    @After
    public void settleCalls() throws Exception {
        StandIns.settleCalls();
    }

    /** The current promotion is shown; a bad email or any unticked agreement sends nothing; a valid form is stored. */
    @Test
    public void promotionSignUpNeedsValidEmailAndAllAgreements() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the server answers, so the wait covers both the fragment
        // and its view.
        StandIns.settleUntil(() -> promotion(activity) != null && promotion(activity).getView() != null);
        View dialog = promotion(activity).getView();
        assertEquals("Spring filter offer",
                ((TextView) dialog.findViewById(R.id.promotionDialog_titleTextView)).getText().toString());
        // The expected text is the formatted discount for 15 followed by one more percent sign.
        assertEquals(activity.getString(R.string.discount_x_percent, 15) + "%",
                ((TextView) dialog.findViewById(R.id.promotionDialog_discountTextView)).getText().toString());
        // Counting first means only users added by this test are compared below.
        int before = server.promotionUsers().size();
        CheckBox[] boxes = {dialog.findViewById(R.id.promotionDialog_agreementCheckBox),
                dialog.findViewById(R.id.promotionDialog_agreementCheckBox2),
                dialog.findViewById(R.id.promotionDialog_agreementCheckBox3)};
        for (CheckBox box : boxes) box.setChecked(true);
        EditText email = dialog.findViewById(R.id.promotionDialog_emailEditText);
        // Without an "@" the email check fails and the warning toast shows.
        email.setText("anna.dafi.example");
        submit(dialog, activity.getString(R.string.warning_email));
        email.setText("anna@dafi.example");
        // Unticking any one of the three agreements must give the processing toast; each box is
        // ticked again before the next is tried.
        for (CheckBox box : boxes) {
            box.setChecked(false);
            submit(dialog, activity.getString(R.string.to_get_promotion_personal_processing_is_needed));
            box.setChecked(true);
        }
        dialog.findViewById(R.id.promotionDialog_okButton).performClick();
        // The dialog closes only after the sign-up was accepted, so its absence marks the request
        // as done.
        StandIns.settleUntil(() -> promotion(activity) == null);
        assertEquals(activity.getString(R.string.promotion_has_been_added), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> users = server.promotionUsers();
        // The three ticked boxes are stored as a single agreement set to true.
        assertEquals(List.of(Map.of("email", "anna@dafi.example", "agreement", true)),
                users.subList(before, users.size()));
    }

    /** A sign-up that fails once the dialog is closed finds no button to reset, and nothing breaks. */
    @Test
    public void signUpFailingAfterTheDialogClosedIsIgnored() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.settleUntil(() -> promotion(activity) != null && promotion(activity).getView() != null);
        View dialog = promotion(activity).getView();
        ((EditText) dialog.findViewById(R.id.promotionDialog_emailEditText)).setText("anna@dafi.example");
        for (int box : new int[] {R.id.promotionDialog_agreementCheckBox, R.id.promotionDialog_agreementCheckBox2,
                R.id.promotionDialog_agreementCheckBox3}) {
            ((CheckBox) dialog.findViewById(box)).setChecked(true);
        }
        // A listener that accepts but never answers, so the sign-up request stays in flight.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after 5 seconds, so the test cannot hang if the request never arrives.
        silent.setSoTimeout(5000);
        useApi("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/api/v1/");
        dialog.findViewById(R.id.promotionDialog_okButton).performClick();
        // Once the connection is accepted the request has certainly been sent, and the dialog is
        // closed while it waits.
        try (Socket inFlight = silent.accept()) {
            dialog.findViewById(R.id.promotionDialog_closeIV).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(promotion(activity));
            // Closing the listener here and the accepted socket at the end of the try makes the
            // pending call fail after the dialog is already gone.
            silent.close();
        } finally {
            // Restored in finally so later calls reach the test server even if an assertion above
            // fails.
            useApi(server.apiUrl());
        }
        // Gives the failed call about a second to return and run its handler with no dialog left.
        long failed = System.currentTimeMillis() + 1000;
        StandIns.settleUntil(() -> System.currentTimeMillis() > failed);
    }

    /** A login refused for a wrong password shows no promotion; one started later with the right password does. */
    @Test
    public void wrongCredentialsShowNoPromotion() throws Exception {
        // The activity built next logs in with this password; the finally restores the right one
        // before the second activity starts.
        System.setProperty("dafi.api.password", "wrong");
        MainActivity refused;
        try {
            refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            System.setProperty("dafi.api.password", StandIns.PASSWORD);
        }
        MainActivity accepted = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.settleUntil(() -> promotion(accepted) != null);
        // Checked only after the accepted activity shows its promotion, so the refused one had the
        // same time to show one.
        assertNull(promotion(refused));
    }

    /** Without a push token a token change registers nothing; addDevice sends the product tags and clears the flag. */
    @Test
    public void deviceRegistrationSendsProductTagsAndClearsTokenFlag() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductStore store = ((MainApplication) activity.getApplication()).getStorage();
        // The first two bottles from the assets; their tags are the ones expected in the device
        // record below.
        List<Product> bottles = JsonLoader.loadAssetList(activity, LanguageHelper.FilePaths.bottlesFile, Product.class);
        store.addProduct(bottles.get(0));
        store.addProduct(bottles.get(1));
        // This becomes the "identifier" sent with the device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        int before = server.devices().size();
        FirebaseTokens.INSTANCE.markTokenChanged(activity.getApplication());
        ShadowLooper.idleMainLooper();
        // The flag is set here, before any device has been added.
        assertTrue(store.hasTokenChanged());

        activity.addDevice("push-1", FirebaseTokens.PushProvider.HMS);
        // The flag clears only after the server has answered addDevice.
        StandIns.settleUntil(() -> !store.hasTokenChanged());
        assertFalse(store.hasTokenChanged());
        assertEquals(before + 1, server.devices().size());
        // The HMS provider is sent as type 2, with the two product tags in stored order.
        assertEquals(Map.of("language", Locale.getDefault().getLanguage(), "identifier", "device-7",
                        "tags_names", List.of("bottle_classic", "bottle_soft"), "push_token", "push-1", "type", 2),
                server.devices().get(before));
    }

    /** Points the API at url: the next Retrofit.getInstance() builds a client for it. */
    private static void useApi(String url) throws Exception {
        System.setProperty("dafi.api.url", url);
        // Clearing the static field through reflection makes the next getInstance read the new
        // property.
        Field instance = Retrofit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Fragment promotion(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("PromotionDialog");
    }

    /**
     * Toasts are reset first, so the assertion sees the toast from this click and not an earlier
     * one.
     */
    private static void submit(View dialog, String toast) {
        ShadowToast.reset();
        dialog.findViewById(R.id.promotionDialog_okButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
