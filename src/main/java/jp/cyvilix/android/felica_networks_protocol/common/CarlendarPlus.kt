package jp.cyvilix.android.felica_networks_protocol.common

import java.util.TimeZone

/**
 * A fixed zone keeps decoded dates independent of the device's zone.
 */
internal val TimeZone_ASIA_TOKYO: TimeZone = TimeZone.getTimeZone("Asia/Tokyo")
