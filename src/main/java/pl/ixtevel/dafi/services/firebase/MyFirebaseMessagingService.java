/*
 * Receives messages and token refreshes from Firebase Cloud Messaging and passes them to
 * FirebaseTokens.
 */
package pl.ixtevel.dafi.services.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the message's data map is forwarded.
        FirebaseTokens.showNotification(getApplication(), remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only records that the token changed, for later handling by FirebaseTokens.
        FirebaseTokens.INSTANCE.markTokenChanged(getApplication());
    }
}
