/*
 * Immutable description of one view inflation: tag name, context, optional attributes and parent,
 * and the creator used as fallback.
 */
package inflate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.github.inflationx.viewpump.FallbackViewCreator

data class InflateRequest(val name: String, val context: Context, val attrs: AttributeSet? = null,
                          val parent: View? = null, val fallbackViewCreator: FallbackViewCreator) {
    companion object InflateRequestCompanion
}
