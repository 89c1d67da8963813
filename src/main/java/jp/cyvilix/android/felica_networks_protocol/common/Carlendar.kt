/*
 * Holds the shared Asia/Tokyo time zone that the date decoders use for their calendars.
 */
package jp.cyvilix.android.felica_networks_protocol.common

import java.util.TimeZone

val TimeZone_ASIA_TOKYO: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")
