package pl.ixtevel.dafi;

import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubs.BackendStandIn;
import stubs.CalendarStandIn;

/**
 * Test support: the server stand-in, started once per Robolectric sandbox before the app's HTTP
 * clients are first built, and the calendar stand-in registered for each test.
 */
public final class StandIns {

    public static final String EMAIL = "tester@dafi.example";
    public static final String PASSWORD = "tester-password";

    private static BackendStandIn server;

    private StandIns() {
    }

    /**
     * Call from each test's @Before, before anything builds Retrofit or IxtevelRetrofit. It also
     * forgets the snackbars of earlier tests, which the material library's singleton would
     * otherwise keep across this sandbox's tests, as no new app process does.
     */
    public static BackendStandIn start() throws Exception {
        Class<?> snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = snackbars.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String record : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = snackbars.getDeclaredField(record);
            field.setAccessible(true);
            field.set(instance.invoke(null), null);
        }
        if (server == null) {
            server = BackendStandIn.start(EMAIL, PASSWORD);
            server.pointAppHere();
        }
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        return server;
    }

    /** Lets HTTP answers arrive and runs what they post to the main looper, until done (5 s at most). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
