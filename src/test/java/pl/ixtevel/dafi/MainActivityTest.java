package pl.ixtevel.dafi;

import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pl.ixtevel.dafi.fragments.ContactFragment;
import pl.ixtevel.dafi.fragments.InfoFragment;
import pl.ixtevel.dafi.fragments.MyDafiFragment;
import pl.ixtevel.dafi.fragments.SavingsFragment;
import pl.ixtevel.dafi.fragments.WarrantyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void bottomMenuSwitchesScreensAndTheOptionsMenuFollows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.menu_bar_items);
        assertEquals(5, tabs.getChildCount());
        Class<?>[] screens = {MyDafiFragment.class, InfoFragment.class, SavingsFragment.class,
                ContactFragment.class, WarrantyFragment.class};
        for (int i = screens.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].isInstance(
                    activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
            Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
            assertNotNull(menu);
            assertEquals(i == 0 ? R.id.action_add : i == 3 ? R.id.action_settings : 0,
                    menu.size() == 0 ? 0 : menu.getItem(0).getItemId());
        }
    }
}
