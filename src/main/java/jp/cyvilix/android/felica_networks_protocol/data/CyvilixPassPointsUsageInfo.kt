package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * Every field defaults to null, so a no-argument instance is valid.
 */
data class CyvilixPassPointsUsageInfo(
    val pointEnabledFlg: String? = null,
    val customerInfo: String? = null,
    val lastUseDate: Date? = null,
    val serialNumber: String? = null,
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
