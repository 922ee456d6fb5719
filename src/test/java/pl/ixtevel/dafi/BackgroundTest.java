/*
 * Exercises the app's background paths under Robolectric: the alarm worker's filter-wear
 * notifications, BOOT_COMPLETED scheduling of the unique daily work, incoming push messages and
 * token refreshes. Every test first calls StandIns.start(), then takes the MainApplication's
 * ProductStore and the shadow of the system NotificationManager. Each test drives one component
 * directly rather than through the system, then inspects posted notifications, their inflated
 * content views, WorkManager state or local broadcasts. Push is switched off through the store's
 * getSettings/saveSettings pair, so the components under test are expected to read the saved
 * setting on every call.
 */
package pl.ixtevel.dafi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.RemoteMessage;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.storage.ProductStore;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.models.UserSettings;
import pl.ixtevel.dafi.receivers.BootReceiver;
import pl.ixtevel.dafi.services.firebase.MyFirebaseMessagingService;
import pl.ixtevel.dafi.workmanager.AlarmWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private MainApplication app;
    private ProductStore store;
    private NotificationManager manager;
    /**
     * Robolectric's record of what has been posted to manager; size() counts live notifications
     * and getNotification(id) fetches one by id, so cancelAll() on manager empties it.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void standIns() throws Exception {
        StandIns.start();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // The tests put products and settings here and expect the worker and the messaging service
        // to read them back, so this must be the same store they use.
        store = app.getStorage();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /**
     * Five days left or fewer warns with the days and the product; overdue means 30 days of use and
     * comes first; every alarm notification reuses id 1; push off posts none.
     */
    @Test
    public void alarmWorkerWarnsWhenAFilterIsDueSoonAndNotifiesWhenItIsOverdue() throws Exception {
        // 24 days and 1 hour of use leaves 30 − 24 = 6 whole days, one more than the five-day
        // limit, so nothing is posted.
        store.addProduct(productStartedHoursAgo(24 * 24 + 1));
        runAlarmWorker();
        assertEquals(0, notifications.size());

        // Products accumulate in the store; this one has 27 days and 1 hour of use, so 3 whole
        // days are left and the warning below uses 3 as its count.
        store.addProduct(productStartedHoursAgo(27 * 24 + 1));
        runAlarmWorker();
        assertEquals(1, notifications.size());
        Notification warning = notifications.getNotification(1);
        assertEquals(app.getString(R.string.middle_filter_header), text(warning, R.id.notifyTitle));
        // The count picks the plural form and also fills the message, together with the name
        // followed by the user tag in parentheses, both taken from the JSON in
        // productStartedHoursAgo.
        assertEquals(app.getResources().getQuantityString(R.plurals.middle_filter_message, 3, 3, "Astra (kitchen)"),
                text(warning, R.id.notifyText));

        // With 30 days and 1 hour this product is overdue, while the two earlier products are
        // still stored; running twice shows that a repeat run replaces notification 1 and does not
        // add a second.
        store.addProduct(productStartedHoursAgo(30 * 24 + 1));
        runAlarmWorker();
        runAlarmWorker();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(1);
        assertEquals(app.getString(R.string.low_filter_header), text(shown, R.id.notifyTitle));
        assertEquals(app.getString(R.string.low_filter_message), text(shown, R.id.notifyText));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The store still holds the overdue product, so a zero count after this comes only from
        // push being off, not from nothing being due.
        manager.cancelAll();
        UserSettings settings = store.getSettings();
        settings.setPush(false);
        store.saveSettings(settings);
        runAlarmWorker();
        assertEquals(0, notifications.size());
    }

    /** BOOT_COMPLETED reaches BootReceiver, which queues the daily check again and keeps a queued one. */
    @Test
    public void bootReceiverEnqueuesTheDailyCheck() throws Exception {
        // Checks the manifest: the first receiver that resolves BOOT_COMPLETED must be
        // BootReceiver.
        assertEquals(BootReceiver.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0).get(0).activityInfo.name);
        WorkManager work = WorkManager.getInstance(app);
        // Clears any work already under this unique name and waits on the result, so the first
        // onReceive below is the one that queues it.
        work.cancelUniqueWork("dafi.alarm.worker").getResult().get();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        UUID queued = queuedDailyCheck(work);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // An unchanged id means the second boot did not replace the work that was already queued.
        assertEquals(queued, queuedDailyCheck(work));
    }

    /** In the background a push becomes a notification that opens MainActivity with its texts. */
    @Test
    public void pushInTheBackgroundPostsANotificationUnlessPushIsOff() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with an empty data map must post nothing.
        service.onMessageReceived(new RemoteMessage.Builder("dafi@fcm").build());
        assertEquals(0, notifications.size());

        service.onMessageReceived(push());
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Sale", text(shown, R.id.notifyTitle));
        // The text is the body and the url joined by a single space.
        assertEquals("Half price https://dafi.example", text(shown, R.id.notifyText));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sale", open.getStringExtra("title"));
        assertEquals("Half price https://dafi.example", open.getStringExtra("message"));

        manager.cancelAll();
        UserSettings settings = store.getSettings();
        settings.setPush(false);
        store.saveSettings(settings);
        service.onMessageReceived(push());
        assertEquals(0, notifications.size());
    }

    /** A new token sets the store's flag before "fcm_token_changed" is broadcast. */
    @Test
    public void newTokenSetsTheFlagAndBroadcasts() {
        // Records the store's flag at the moment each broadcast arrives, so the order of the two
        // effects can be checked afterwards.
        List<Boolean> flagOnBroadcast = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                flagOnBroadcast.add(store.hasTokenChanged());
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("fcm_token_changed"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token");
        // LocalBroadcastManager delivers through the main looper; without idling it here the list
        // would still be empty when the receiver is unregistered.
        ShadowLooper.idleMainLooper();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // A single true means exactly one broadcast was sent and the flag was already set when it
        // arrived.
        assertEquals(Collections.singletonList(true), flagOnBroadcast);
    }

    /**
     * A data-only message whose title, body and url keys are the ones the service turns into the
     * notification texts and extras.
     */
    static RemoteMessage push() {
        return new RemoteMessage.Builder("dafi@fcm").addData("title", "Sale").addData("body", "Half price")
                .addData("url", "https://dafi.example").build();
    }

    /**
     * Parses the Product from JSON with Jackson, writing filter_start_date as Joda's ISO-8601 text
     * for now minus the given hours; the worker measures elapsed days from that start.
     */
    private Product productStartedHoursAgo(int hours) throws Exception {
        return new ObjectMapper().readValue("{\"name\":\"Astra\",\"user_tag\":\"kitchen\",\"filter_start_date\":\""
                + new DateTime().minusHours(hours) + "\"}", Product.class);
    }

    /**
     * Builds the worker through the application's own WorkManager configuration, so a custom
     * factory is used if there is one, with a reflective fallback by class name; the Runnable::run
     * executor runs the work on the calling thread.
     */
    private void runAlarmWorker() throws Exception {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ListenableWorker worker = app.getWorkManagerConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, AlarmWorker.class.getName(), parameters);
        assertTrue(worker instanceof AlarmWorker);
        // Blocks until the work finishes and requires a plain success with no output data.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());
    }

    private UUID queuedDailyCheck(WorkManager work) throws Exception {
        // Exactly one entry, in state ENQUEUED, is required; its id lets a caller tell whether the
        // work was replaced.
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("dafi.alarm.worker").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        return infos.get(0).getId();
    }

    private String text(Notification notification, int id) {
        // The notifications use a custom RemoteViews layout, so it is inflated to read its
        // TextViews; assertNotNull fails clearly if the layout lacks the id.
        View view = notification.contentView.apply(app, null);
        TextView text = view.findViewById(id);
        assertNotNull(text);
        return text.getText().toString();
    }
}
