/*
 * Tests the SharedPreferences-backed product store under Robolectric, with StandIns started before
 * each test. Products are built from JSON through Jackson. Persistence is checked by creating a
 * fresh SharedPrefsProductStore over the same application and reading back what the first store
 * wrote. The cases cover round-trips of flags and settings, which entry update and remove touch
 * when IDs repeat, how directories are derived, and what happens when stored JSON is truncated.
 */
package app.storage;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.StandIns;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.models.UserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Builds a product named "Jug " plus the id whose first colour has a null directory and whose
     * second has the given one; for example, product(2, "b", null) gives "Jug 2" with both colour
     * directories null.
     */
    private static Product product(int id, String tag, String directory) throws Exception {
        return new ObjectMapper().readValue("{\"name\":\"Jug " + id + "\",\"product_id\":" + id
                + ",\"user_tag\":\"" + tag + "\",\"filter_start_date\":\"2026-3-7\",\"colors\":[{\"directory\":null},"
                + "{\"directory\":" + (directory == null ? null : "\"" + directory + "\"") + "}]}", Product.class);
    }

    /**
     * Renders the store as id followed by tag, separated by spaces, for example "1a 2b", so order
     * and identity are checked in one string.
     */
    private static String tags(ProductStore store) {
        StringBuilder tags = new StringBuilder();
        for (Product p : store.getProducts()) {
            tags.append(p.getProductID()).append(p.getUserTag()).append(' ');
        }
        return tags.toString().trim();
    }

    @Test
    public void productsFlagsAndSettingsSurviveANewStore() throws Exception {
        ProductStore store = ((MainApplication) app).getStorage();
        // The state of a fresh store: first launch pending, policy not accepted, token unchanged,
        // push and calendar on.
        assertTrue(store.isFirstLaunch());
        assertFalse(store.isPrivacyPolicyAccepted());
        assertFalse(store.hasTokenChanged());
        assertTrue(store.getSettings().isPushEnabled());
        assertTrue(store.getSettings().isCalendarEnabled());
        assertTrue(store.addProduct(product(1, "a", "astra")));
        assertTrue(store.addProduct(product(2, "b", null)));
        store.completeFirstLaunch();
        store.acceptPrivacyPolicy();
        store.setTokenChanged(true);
        UserSettings settings = new UserSettings();
        settings.setPush(false);
        settings.setCalendar(false);
        settings.setDayLiters(4);
        store.saveSettings(settings);

        // A second instance has only the preferences to read from, so these checks show every
        // value was written through.
        ProductStore again = new SharedPrefsProductStore(app);
        assertEquals("1a 2b", tags(again));
        // Index 1 is the second product added, so insertion order survives the reload.
        assertEquals("2026-3-7", again.getProducts().get(1).getFilterStartDate());
        assertEquals("Jug 2", again.getProducts().get(1).getProductName());
        assertFalse(again.isFirstLaunch());
        assertTrue(again.isPrivacyPolicyAccepted());
        assertTrue(again.hasTokenChanged());
        assertFalse(again.getSettings().isPushEnabled());
        assertFalse(again.getSettings().isCalendarEnabled());
        assertEquals(4, again.getSettings().getDayLiters());
    }

    /** Same-ID entries: update replaces the first, remove drops the last; no match updates nothing. */
    @Test
    public void updateAndRemoveMatchByIdFromOppositeEnds() throws Exception {
        ProductStore store = new SharedPrefsProductStore(app);
        for (Product p : Arrays.asList(product(1, "a", "x"), product(2, "b", "y"), product(1, "c", "z"))) {
            store.addProduct(p);
        }
        // Of the two id-1 entries, tagged a and c, only the first becomes u.
        assertTrue(store.updateProduct(product(1, "u", "x")));
        assertEquals("1u 2b 1c", tags(store));
        assertFalse(store.updateProduct(product(9, "n", "x")));
        assertEquals("1u 2b 1c", tags(store));
        // Removal drops the later id-1 entry, tag c, and removing an absent id still returns true
        // and changes nothing.
        assertTrue(store.removeProduct(product(1, "", "x")));
        assertEquals("1u 2b", tags(store));
        assertTrue(store.removeProduct(product(9, "", "x")));
        assertEquals("1u 2b", tags(store));
    }

    /** A product's directory is its first colour's that has one, else its name. */
    @Test
    public void productDirectoriesFollowTheStoredOrder() throws Exception {
        ProductStore store = new SharedPrefsProductStore(app);
        store.addProduct(product(1, "a", null));
        store.addProduct(product(2, "b", "solid"));
        // Product 1 has no colour directory and falls back to its name "Jug 1"; product 2 takes
        // "solid" from its second colour.
        assertEquals(Arrays.asList("Jug 1", "solid"), store.getProductDirectories());
    }

    @Test
    public void unreadableStoredJsonGivesNoProductsAndDefaultSettings() {
        // Stores truncated JSON under the "prd" and "set" names, and the store must give empty
        // products and default settings instead of failing.
        app.getSharedPreferences("prd", Context.MODE_PRIVATE).edit().putString("prd", "[{").commit();
        app.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("set", "{\"push\":").commit();
        ProductStore store = new SharedPrefsProductStore(app);
        List<Product> products = store.getProducts();
        assertTrue(products.isEmpty());
        assertTrue(store.getSettings().isPushEnabled());
        // A product with no fields set can still be added, so the failed read left a usable empty
        // list.
        assertTrue(store.addProduct(new Product()));
        assertEquals(1, store.getProducts().size());
    }
}
