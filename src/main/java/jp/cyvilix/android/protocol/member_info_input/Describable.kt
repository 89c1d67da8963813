package jp.cyvilix.android.protocol.member_info_input

import android.content.Context

/**
 * A value that can describe itself for the log.
 */
interface Describable {
    fun describe(context: Context): String
}
