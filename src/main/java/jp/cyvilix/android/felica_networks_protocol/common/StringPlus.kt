package jp.cyvilix.android.felica_networks_protocol.common

import android.content.Context

internal fun String.localized(context: Context?): String {
    context?.let {
        try {
            // A missing name yields id 0, whose getString throws. The catch and a null context
            // both return the key itself.
            val id = it.resources.getIdentifier(this, "string", context.packageName)
            return it.resources.getString(id)
        } catch (e: Exception) {
            // do nothing
        }
    } ?: return this

    return this
}

internal fun String.localizedError(context: Context?): String {
    // The prefix before the first underscore, e.g. "E01_X" shows as its text plus "(E01)".
    val errorCode = this.split("_").firstOrNull()
    if (errorCode.isNullOrBlank()) return this.localized(context)
    return "${this.localized(context)}(${errorCode})"
}
