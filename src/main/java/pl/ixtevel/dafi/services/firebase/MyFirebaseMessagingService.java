package pl.ixtevel.dafi.services.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Map<String, String> data = remoteMessage.getData();
        // Only the data map is passed on. Everything shown about the message goes through
        // showNotification.
        FirebaseTokens.showNotification(getApplication(), data);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only marks the token as changed. The new token value itself is not passed on here.
        FirebaseTokens.INSTANCE.markTokenChanged(getApplication());
    }
}
