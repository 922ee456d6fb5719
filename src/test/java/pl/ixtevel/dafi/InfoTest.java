/*
 * Tests the Info tab under Robolectric: openInfo builds MainActivity, taps the second menu-bar
 * item and compares the product ViewPager's visible pages with the names loaded from the catalogue
 * asset files. Other tests cover the bottle-advantage screen and its tooltips, the order in which
 * CountryHelper picks a country source, LanguageHelper's fallback language, JsonLoader's result
 * for a missing asset, and catalogue items going through a Parcel. Every click idles the main
 * looper so work posted by the click has run before the assertions. StandIns.start() runs before
 * each test and StandIns.settleCalls() after it.
 */
package pl.ixtevel.dafi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import app.util.CountryHelper;
import app.util.JsonLoader;
import app.util.LanguageHelper;
import pl.ixtevel.dafi.activities.ActivityBottleAdvantage;
import pl.ixtevel.dafi.adapters.FragmentPagerListAdapter;
import pl.ixtevel.dafi.models.BaseProduct;
import pl.ixtevel.dafi.models.BottleType;
import pl.ixtevel.dafi.models.Filter;
import pl.ixtevel.dafi.models.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @After
    public void settleCalls() throws Exception {
        // Runs after every test, including failed ones, as JUnit does for @After methods.
        StandIns.settleCalls();
    }

    private void openInfo() {
        // A fresh activity is built on each call, so settings changed in between, such as the SIM
        // country, are read again.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the menu-bar row is the info tab, the second in the tab order that
        // LibraryTest checks.
        click(((ViewGroup) activity.findViewById(R.id.menu_bar_items)).getChildAt(1));
        pager = activity.findViewById(R.id.products_view_pager);
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the handlers the click posted, such as page changes and fragment
        // transactions, before the caller looks at the views.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private View page(int i) {
        // Only works for pages whose fragment has already been created and has a view.
        return ((FragmentPagerListAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private List<String> pages() {
        // ViewPager's children are in attach order, not page order; keying them by their left edge
        // returns the names left to right. Only pages the pager currently keeps attached are
        // listed.
        TreeMap<Integer, String> names = new TreeMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            names.put(page.getLeft(), ((TextView) page.findViewById(R.id.product_name)).getText().toString());
        }
        return new ArrayList<>(names.values());
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static List<String> catalogue(String file) {
        List<String> names = new ArrayList<>();
        // Loads the raw catalogue asset, so the pages are compared with the full file, including
        // items the Info tab leaves out.
        for (BaseProduct product : JsonLoader.loadAssetList(RuntimeEnvironment.getApplication(), file, BaseProduct.class)) {
            names.add(product.getProductName());
        }
        return names;
    }

    /** The third jug is unavailable and gets no page; with SIM country fr only the bottles show. */
    @Test
    public void eachTabShowsItsCatalogueArrowsMovePagesAndAColourPickChangesTheImage() {
        openInfo();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productsButtonsContainer).getVisibility());
        List<String> jugs = catalogue(LanguageHelper.FilePaths.jugsFile);
        assertEquals(3, jugs.size());
        // With three jugs in the catalogue, only the first two appear as pages.
        assertEquals(jugs.subList(0, 2), pages());
        assertEquals(View.GONE, page(1).findViewById(R.id.buy_online_button).getVisibility());

        ViewGroup colours = page(0).findViewById(R.id.color_holder);
        assertEquals(2, colours.getChildCount());
        ImageView image = page(0).findViewById(R.id.product_image);
        Drawable first = image.getDrawable();
        // Tapping the second swatch must swap in a new bitmap image, move the selection background
        // to that swatch and store index 1 in the jug's serialised selected_color.
        click(colours.getChildAt(1));
        assertNotSame(first, image.getDrawable());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNull(colours.getChildAt(0).findViewById(R.id.color_box).getBackground());
        assertNotNull(colours.getChildAt(1).findViewById(R.id.color_box).getBackground());
        Product shown = ((FragmentPagerListAdapter) pager.getAdapter()).getItem(0).getArguments().getParcelable("jug");
        assertEquals(1, new ObjectMapper().valueToTree(shown).get("selected_color").asInt());

        int[] arrows = {R.id.right_arrow, R.id.right_arrow, R.id.left_arrow, R.id.left_arrow, R.id.right_arrow};
        // The pager has two pages and the arrows stop at its ends: 0→1, a second right stays at 1,
        // then 1→0, a second left stays at 0, then 0→1.
        int[] expected = {1, 1, 0, 0, 1};
        for (int i = 0; i < arrows.length; i++) {
            click(arrows[i]);
            assertEquals(expected[i], pager.getCurrentItem());
        }
        PagerAdapter jugAdapter = pager.getAdapter();
        click(R.id.jug_button);
        // Tapping the tab that is already selected keeps the same adapter and the current page.
        assertSame(jugAdapter, pager.getAdapter());
        assertEquals(1, pager.getCurrentItem());

        click(R.id.filters_button);
        assertEquals(catalogue(LanguageHelper.FilePaths.filtersFile), pages());
        // Filters have no colour swatches, and the second filter page hides its pros segment.
        assertEquals(0, ((ViewGroup) page(0).findViewById(R.id.color_holder)).getChildCount());
        assertEquals(View.GONE, page(1).findViewById(R.id.segment_pros).getVisibility());
        click(R.id.bottle_button);
        assertEquals(catalogue(LanguageHelper.FilePaths.bottlesFile), pages());
        click(R.id.jug_button);
        assertEquals(jugs.subList(0, 2), pages());

        // With SIM country fr, a newly built activity hides the tab buttons and shows only the
        // bottles.
        shadowOf(telephony()).setSimCountryIso("fr");
        openInfo();
        assertEquals(View.GONE, activity.findViewById(R.id.productsButtonsContainer).getVisibility());
        assertEquals(catalogue(LanguageHelper.FilePaths.bottlesFile), pages());
    }

    @Test
    public void eachBottleTypeOpensItsLayoutAndATapShowsThatButtonsText() {
        openInfo();
        click(R.id.bottle_button);
        int[] buttons = {R.id.first_button, R.id.second_button, R.id.third_button, R.id.fourth_button,
                R.id.fifth_button, R.id.sixth_button, R.id.seventh_button};
        // The first bottle type's layout has six advantage buttons and the second has seven, each
        // with its own string.
        int[][] texts = {
                {R.string.bottle_advangates_first, R.string.bottle_advangates_second, R.string.bottle_advangates_third,
                        R.string.bottle_advangates_fourth, R.string.bottle_advangates_fifth, R.string.bottle_advangates_sixth},
                {R.string.bottle_advangates_new_first, R.string.bottle_advangates_new_second,
                        R.string.bottle_advangates_new_third, R.string.bottle_advangates_new_fourth,
                        R.string.bottle_advangates_new_fifth, R.string.bottle_advangates_new_sixth,
                        R.string.bottle_advangates_new_seventh}};
        for (int type = 0; type < 2; type++) {
            // Bottle pages 0 and 1 hold the two bottle types, in the order used by the texts
            // array.
            click(page(type).findViewById(R.id.bottle_advantage_button));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Robolectric only records the started intent, so the advantages activity is built
            // here from that intent.
            ActivityBottleAdvantage advantages = Robolectric.buildActivity(ActivityBottleAdvantage.class, intent).setup().get();
            assertEquals(type == 1, advantages.findViewById(R.id.seventh_button) != null);
            ViewGroup content = advantages.findViewById(android.R.id.content);
            for (int i = 0; i < texts[type].length; i++) {
                click(advantages.findViewById(buttons[i]));
                // The test takes the last child of the content frame to be the tooltip for the
                // latest tap.
                View tooltip = content.getChildAt(content.getChildCount() - 1);
                assertEquals(advantages.getString(texts[type][i]),
                        ((TextView) tooltip.findViewById(R.id.tooltip_text)).getText().toString());
            }
        }
    }

    @Test
    public void countryComesFromSimThenNetworkThenLocaleIgnoringCase() {
        Context context = RuntimeEnvironment.getApplication();
        // With no SIM or network country set, the default locale's country AT decides.
        Locale.setDefault(new Locale("de", "AT"));
        assertTrue(CountryHelper.isCountry(context, "AT"));
        // A network country then outranks the locale, and a SIM country outranks both; "Pl"
        // matching "pl" shows that case is ignored, and fr stops matching once the SIM says
        // otherwise.
        shadowOf(telephony()).setNetworkCountryIso("FR");
        assertTrue(CountryHelper.isCountry(context, "fr"));
        shadowOf(telephony()).setSimCountryIso("Pl");
        assertTrue(CountryHelper.isCountry(context, "pl"));
        assertFalse(CountryHelper.isCountry(context, "fr"));
    }

    @Test
    public void catalogueLanguageFallsBackToEnglishAndAMissingAssetGivesAnEmptyList() {
        // Each pair is the locale language and the expected catalogue code: pl and fr are kept,
        // while de and en both give en.
        String[][] languages = {{"pl", "pl"}, {"fr", "fr"}, {"de", "en"}, {"en", "en"}};
        for (String[] language : languages) {
            Locale.setDefault(new Locale(language[0], "XX"));
            assertEquals(language[1], LanguageHelper.getLanguageCode());
        }
        // There is no de catalogue, so the loader returns an empty list instead of throwing.
        List<Product> none = JsonLoader.loadAssetList(RuntimeEnvironment.getApplication(), "de/jugs.json", Product.class);
        assertTrue(none.isEmpty());
        // The add must not throw, so the empty result has to be a modifiable list.
        none.add(new Product());
    }

    /** Catalogue items keep their bottle type and their usage and pros images through a Parcel, as saved pages do. */
    @Test
    public void catalogueItemsKeepTheirTypeAndImagesThroughAParcel() {
        Context context = RuntimeEnvironment.getApplication();
        // The second bottle in the asset is the NEW type and must still be NEW after the Parcel
        // round-trip.
        Product bottle = parcelled(JsonLoader.loadAssetList(context, LanguageHelper.FilePaths.bottlesFile,
                Product.class).get(1), Product.CREATOR);
        assertEquals(BottleType.NEW, bottle.getBottleType());
        Filter filter = parcelled(JsonLoader.loadAssetList(context, LanguageHelper.FilePaths.filtersFile,
                Filter.class).get(0), Filter.CREATOR);
        for (Drawable image : new Drawable[] {bottle.getBottleUsages().get(0).getDrawable(context),
                filter.getPros().get(0).getDrawable(context)}) {
            // Each image must come from its own resource, not from the placeholder drawable.
            assertNotEquals(R.drawable.ic_placeholder, shadowOf(image).getCreatedFromResId());
        }
    }

    private static <T extends Parcelable> T parcelled(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
