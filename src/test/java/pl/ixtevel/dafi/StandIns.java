package pl.ixtevel.dafi;

import android.os.Looper;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import pl.ixtevel.dafi.retrofit.Retrofit;
import stubs.BackendStandIn;
import stubs.CalendarStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in, started once per Robolectric sandbox before the app's HTTP
 * clients are first built, and the calendar stand-in registered for each test.
 */
public final class StandIns {

    public static final String EMAIL = "tester@dafi.example";
    public static final String PASSWORD = "tester-password";

    /**
     * Static, so it lives for the whole sandbox and start() launches it only on its first call.
     */
    private static BackendStandIn server;

    private StandIns() {
    }

    /**
     * Call from each test's @Before, before anything builds Retrofit or IxtevelRetrofit. It also
     * forgets the snackbars of earlier tests, which the material library's singleton would
     * otherwise keep across this sandbox's tests, as no new app process does.
     */
    public static BackendStandIn start() throws Exception {
        // SnackbarManager's getInstance and its currentSnackbar and nextSnackbar fields are not
        // public, so reflection reaches them to null both records.
        Class<?> snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = snackbars.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String record : new String[] {"currentSnackbar", "nextSnackbar"}) {
            Field field = snackbars.getDeclaredField(record);
            field.setAccessible(true);
            field.set(instance.invoke(null), null);
        }
        ShadowBaseTransientBottomBar.reset();
        if (server == null) {
            server = BackendStandIn.start(EMAIL, PASSWORD);
            // Has to come before the app builds its HTTP clients, which is why start() runs ahead
            // of any activity.
            server.pointAppHere();
        }
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        return server;
    }

    /** Lets HTTP answers arrive and runs what they post to the main looper, until done (5 s at most). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, or 5 s; each round runs what has arrived on the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more run covers work posted when done was true from the start or the time ran out.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Call from @After in each test class that starts MainActivity: lets the app's API calls still in
     * flight (the start-up login and promotion among them) be answered and their callbacks run, so
     * that none posts to the main looper during the next test's set-up. The client is reached through
     * the service proxy, whose Retrofit 2.9 handler holds its Retrofit as this$0.
     */
    public static void settleCalls() throws Exception {
        // The Dispatcher counts calls running and queued; the test counts as settled when both are
        // zero and the main looper has nothing pending.
        Object handler = Proxy.getInvocationHandler(Retrofit.getInstance().getApi());
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((retrofit2.Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        settleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
