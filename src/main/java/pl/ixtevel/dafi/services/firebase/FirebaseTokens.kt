package pl.ixtevel.dafi.services.firebase

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.annotation.JsonValue
import fcm.FirebaseTokenFetcher
import fcm.PlayServicesCheck
import pl.ixtevel.dafi.MainApplication
import pl.ixtevel.dafi.utils.Mood
import ui.DafiNotification

object FirebaseTokens {

    /**
     * Serialized to JSON as its int value: FCM is 1, HMS 2.
     */
    enum class PushProvider(@get:JsonValue val value: Int) {
        FCM(1), HMS(2)
    }

    fun fetchToken(
        context: Context,
        onGetTokenSuccess: (String, PushProvider) -> Unit,
        onGetTokenFail: () -> Unit
    ) {
        // This stays false until PlayServicesCheck.checkPlayServices has run, so an earlier call
        // always fails.
        if (PlayServicesCheck.isPlayServicesAvailable()) {
            FirebaseTokenFetcher.fetchToken(
                onGetTokenSuccess = { token -> onGetTokenSuccess(token, PushProvider.FCM) },
                onGetTokenFail = onGetTokenFail
            )
        } else {
            onGetTokenFail()
        }
    }

    /**
     * Shows a notification built from the title, body and url of the push message data.
     */
    @JvmStatic
    fun showNotification(app: Application, data: Map<String, String>) {
        // An empty payload shows nothing.
        if (data.isNotEmpty()) {
            val title = data["title"]
            // A missing body or url ends up in the text as "null".
            val message = data["body"] + " " + data["url"]
            DafiNotification(
                app,
                Mood.HAPPY,
                title,
                message,
                true
            )
        }
    }

    fun markTokenChanged(app: Application) {
        // Throws ClassCastException unless the application is MainApplication.
        // The flag is set before the broadcast, so receivers already see it true.
        (app as MainApplication).storage.setTokenChanged(true)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("fcm_token_changed"))
    }
}
