/*
 * Extension that formats a quantity-dependent string resource with the given arguments.
 */
package app.util

import android.content.Context

fun Context.getPluralString(resId: Int, quantity: Int, vararg formatArgs: Any?): String =
        resources.getQuantityString(resId, quantity, *formatArgs)
