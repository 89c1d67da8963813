/*
 * Verbose logging that a compile-time flag turns on or off.
 */
package jp.cyvilix.android.felica_networks_protocol.common

import android.util.Log

/**
 * While false, DLog never writes to Log.
 */
private const val DEBUG = false

internal fun DLog(tag: String, text: String) {
    if (DEBUG) Log.v(tag, text)
}
