/*
 * Looks up text as an Android string resource name and falls back to the text itself; error keys
 * get the part before their first underscore appended.
 */
package jp.cyvilix.android.felica_networks_protocol.common

import android.content.Context

fun String.localized(context: Context?): String {
    return try {
        context?.let { context ->
            context.resources.getString(
                context.resources.getIdentifier(this, "string", context.packageName)
            )
        }
    } catch (e: Exception) {
        // An unknown name yields identifier 0, and looking that up throws, which lands here.
        null
    } ?: this
}

fun String.localizedError(context: Context?): String {
    val code = this.split("_").firstOrNull()
    return if (code.isNullOrBlank()) {
        this.localized(context)
    } else {
        "${this.localized(context)}($code)"
    }
}
