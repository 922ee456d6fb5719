package inflate

import android.content.Context
import android.content.res.Configuration
import app.util.LanguageHelper
import java.util.Locale

/**
 * Wraps a base context so its resources use the app's language, the same one that picks the
 * catalogue assets.
 */
object LocaleWrapper {
    @JvmStatic
    fun wrap(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(LanguageHelper.getLanguageCode()))
        return context.createConfigurationContext(configuration)
    }
}
