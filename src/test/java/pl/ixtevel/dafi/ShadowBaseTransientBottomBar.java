/*
 * Robolectric shadow whose show() first puts the snackbar into a static list and then runs the
 * library's own show().
 */
package pl.ixtevel.dafi;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test support: keeps each shown snackbar reachable until the next test starts. The material library's
 * SnackbarManager holds a snackbar that waits for the shown one to leave only weakly, and the app
 * keeps most of its snackbars nowhere, so a garbage collection during the leaving one's animation
 * would drop the waiting one at random; each test then sees a run that no collection interrupts.
 * Registered in robolectric.properties, which also has Robolectric instrument the snackbar package.
 */
@Implements(value = BaseTransientBottomBar.class, isInAndroidSdk = false)
public class ShadowBaseTransientBottomBar {

    /**
     * Strong references that outlive each snackbar; only reset() empties them.
     */
    private static final List<Object> shown = new ArrayList<>();

    @RealObject
    private BaseTransientBottomBar<?> bar;

    @Implementation
    protected void show() {
        shown.add(bar);
        // @Direct runs the real method rather than this shadow, which would otherwise call itself
        // again.
        reflector(BarReflector.class, bar).show();
    }

    /** Called by StandIns.start(), which also clears the manager's own records. */
    static void reset() {
        shown.clear();
    }

    @ForType(BaseTransientBottomBar.class)
    interface BarReflector {
        @Direct
        void show();
    }
}
