/*
 * Shows a custom notification with a title, message and mood icon, or delivers a push inside the
 * app. The constructor does all the work: if push is enabled in stored settings, it builds the
 * notification and ensures the channel exists. It then either sends a local "on_push_clicked"
 * broadcast when a pushed message arrives while the app is in the foreground, or posts the
 * notification. Non-push notifications reuse id 1, so each replaces the previous one.
 */
package ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.storage.ProductStore;
import pl.ixtevel.dafi.MainActivity;
import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.utils.Mood;

public class DafiNotification {

    private WeakReference<ProductStore> settingsRef;
    private Mood mood;
    private String title;
    private String message;
    private static String CHANNEL_ID = "DAFI_notification_channel";
    private WeakReference<Context> contextRef;
    private WeakReference<MainApplication> appRef;
    private boolean pushed;

    public DafiNotification(Context context, Mood mood, int title, int messageText) {
        // Resource-id variant; always creates a non-push notification.
        this(context, mood, context.getString(title), context.getString(messageText), false);
    }

    public DafiNotification(Context context, Mood mood, String title, String messageText, boolean pushed) {

        contextRef = new WeakReference<>(context);
        appRef = new WeakReference<>((MainApplication) context.getApplicationContext());
        settingsRef = new WeakReference<>(appRef.get().getStorage());
        this.mood = mood;
        this.title = title;
        this.message = messageText;
        this.pushed = pushed;

        // With push disabled nothing is built, posted or broadcast.
        if(settingsRef.get().getSettings().isPushEnabled()) {
            Notification notification = buildNotification();
            NotificationManager notificationManager = getNotificationManager();
            if(pushed && appRef.get().isAppInForeground()) {
                broadcastPushClicked();
            } else {
                // Pushed notifications get a time-based id, so several can stay visible at once.
                notificationManager.notify(pushed ? createNotificationId() : 1, notification);
            }
        }
    }

    private RemoteViews buildRemoteViews() {
        RemoteViews remoteView = new RemoteViews(appRef.get().getPackageName(), R.layout.notification);
        remoteView.setTextViewText(R.id.notifyTitle, title);
        remoteView.setTextViewText(R.id.notifyText, message);
        // Only SAD has its own icon; every other mood shows the warning icon.
        switch (mood) {
            case SAD:
                remoteView.setImageViewResource(R.id.notifyImage, R.drawable.ic_dafi_unhappy);
                break;
            case HAPPY:
            case ASKING:
            case WARNING:
            default:
                remoteView.setImageViewResource(R.id.notifyImage, R.drawable.ic_dafi_warning);
                break;
        }
        return remoteView;
    }

    private int createNotificationId() {
        // Day, hour, minute and second as digits: the 31st at 23:59:59 gives 31235959, which is
        // below the int limit, and parseInt drops leading zeros. Two pushes in the same second
        // share an id, so the later one replaces the earlier.
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()));
    }

    private Notification buildNotification() {
        PendingIntent pendingIntent = createContentIntent();
        Notification notification;
        // From Android O the channel carries importance, so the platform builder is used with
        // CHANNEL_ID; older versions use the compat builder with low priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(contextRef.get(), CHANNEL_ID);
            builder.setCustomContentView(buildRemoteViews());
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(contextRef.get(), CHANNEL_ID);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setCustomContentView(buildRemoteViews());
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }

        return notification;
    }

    private NotificationManager getNotificationManager() {

        NotificationManager notificationManager = (NotificationManager) contextRef.get()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating one again with an existing id is allowed,
        // so this runs for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = contextRef.get().getString(R.string.DAFI_notification_channel);
            String description = contextRef.get().getString(R.string.DAFI_notification_channel_description);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            channel.enableVibration(true);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        return notificationManager;
    }


    private PendingIntent createContentIntent() {
        Intent intent = new Intent();
        MainApplication application = (MainApplication) contextRef.get().getApplicationContext();

        // Pushed: open MainActivity with title and message extras. Not pushed and app in
        // background: open or reuse MainActivity via CLEAR_TOP and SINGLE_TOP. Not pushed and app
        // in foreground: an empty Intent.
        if(pushed) {
            intent = new Intent(contextRef.get(), MainActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
        } else if(!application.isAppInForeground()) {
            intent = new Intent(contextRef.get(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent has its
        // extras replaced by these.
        return PendingIntent.getActivity(contextRef.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void broadcastPushClicked() {
        // Uses the same "title" and "message" extra keys as the pushed content intent.
        Intent intent = new Intent("on_push_clicked");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
    }

}
