/*
 * Robolectric tests for the Savings and Contact screens of MainActivity: the litres seek bar,
 * which saves its value in ProductStore and shows monthly and yearly savings in the currency of
 * the SIM country, and the city search, which lists the shops of a city typed with or without
 * Polish letters. A new activity is started after StandIns.start() for every test, and the last
 * test calls ShopRepository directly to check the lookup behind the screen.
 */
package pl.ixtevel.dafi;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.ShopRepository;
import pl.ixtevel.dafi.models.City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavingsContactTest {

    private MainActivity activity;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void settleCalls() throws Exception {
        StandIns.settleCalls();
    }

    private void tab(int i) {
        click(((ViewGroup) activity.findViewById(R.id.menu_bar_items)).getChildAt(i));
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up at x, 10 px into the bar, with the same time, which a SeekBar takes
     * as a tap and moves its progress to.
     */
    private static void tapAt(View bar, int x) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private void assertSaved(int litres, String month, String year) {
        assertEquals(litres, ((MainApplication) activity.getApplication()).getStorage().getSettings().getDayLiters());
        assertEquals(litres, ((SeekBar) activity.findViewById(R.id.liters_selection)).getProgress());
        assertEquals(String.valueOf(litres), text(R.id.seek_bar_text));
        assertEquals(month, text(R.id.month_saving));
        assertEquals(year, text(R.id.year_saving));
    }

    @Test
    public void seekBarSavesLitresAndShowsSavingsInTheCountrysCurrency() {
        tab(2);
        View bar = activity.findViewById(R.id.liters_selection);
        // The x is four ninths of the way along the track between the paddings; since a tap at the
        // full width gives 9, this lands on 4 litres, with integer division rounding the x down.
        tapAt(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 4 / 9);
        // Yearly is twelve times monthly: 120 × 12 = 1440, or 30 € per litre a month.
        assertSaved(4, "+120 €", "+1440 €");

        // A new SIM country only shows once the savings screen is built again, hence leaving for
        // tab 3 and coming back; the bar is looked up again because its view is new.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("pl");
        tab(3);
        tab(2);
        assertSaved(4, "+144 zł", "+1728 zł");
        bar = activity.findViewById(R.id.liters_selection);
        tapAt(bar, bar.getWidth());
        // Full width gives the maximum, 9 litres: 9 × 36 = 324 zł a month and 324 × 12 = 3888 a
        // year, the same 36 zł per litre as 144 / 4.
        assertSaved(9, "+324 zł", "+3888 zł");
    }

    /**
     * Types city into the selector and searches either with the keyboard's Done action or with the
     * search button, so both paths are covered.
     */
    private void search(String city, boolean byKeyboard) {
        TextView selector = activity.findViewById(R.id.city_selector);
        selector.setText(city);
        if (byKeyboard) {
            selector.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ShadowLooper.idleMainLooper();
        } else {
            click(activity.findViewById(R.id.search_product_button));
        }
    }

    private List<String> shops() {
        RecyclerView list = activity.findViewById(R.id.shop_recycler);
        List<String> streets = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are read; with no adapter set the list is
        // empty.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            streets.add(((TextView) list.getChildAt(i).findViewById(R.id.shop_description)).getText().toString());
        }
        return streets;
    }

    @Test
    @Config(qualifiers = "pl-rPL")
    public void polishContactListsTheShopsOfACityTypedWithOrWithoutAccents() {
        tab(3);
        View holder = activity.findViewById(R.id.city_list_holder);
        // Lowercase letters without accents still find Łódź.
        search("lodz", false);
        assertEquals("Łódź", text(R.id.city_name));
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(Arrays.asList("ul. Piotrkowska 153", "al. Piłsudskiego 15"), shops());

        // A city with no match shows the no-shops warning in place of a name and hides the list.
        search("Poznań", true);
        assertEquals(activity.getString(R.string.no_shops_warning), text(R.id.city_name));
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals(Collections.emptyList(), shops());

        search("KRAKÓW", true);
        assertEquals("Kraków", text(R.id.city_name));
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(Collections.singletonList("ul. Floriańska 12"), shops());
    }

    @Test
    public void cityLookupFoldsPolishLettersAndCaseAndShopsAreGroupedByCity() {
        ShopRepository repository = ShopRepository.getInstance();
        repository.load(activity);
        // Lookup folds case and Polish letters, so WARSZAWA, gdansk and ŁÓDŹ all match;
        // String.valueOf lets a null city fail the comparison instead of throwing.
        assertEquals(2, repository.getShopsForCity(repository.findCityByName("WARSZAWA")).size());
        assertEquals("Gdańsk", String.valueOf(repository.findCityByName("gdansk")));
        assertEquals("Łódź", String.valueOf(repository.findCityByName("ŁÓDŹ")));
        assertNull(repository.findCityByName("Poznan"));
        // A known city without shops is found, yet its shop list is null, as it is for a null
        // city.
        City noShops = repository.findCityByName("zielona gora");
        assertNotNull(noShops);
        assertNull(repository.getShopsForCity(noShops));
        assertNull(repository.getShopsForCity(null));
    }
}
