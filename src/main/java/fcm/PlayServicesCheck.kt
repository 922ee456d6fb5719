/*
 * Caches whether Google Play services report success; the flag stays false until checkPlayServices
 * runs, and later reads return that stored result.
 */
package fcm

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object PlayServicesCheck {
    private var playServicesAvailable = false

    fun checkPlayServices(context: Context) {
        playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    fun isPlayServicesAvailable() = playServicesAvailable
}
