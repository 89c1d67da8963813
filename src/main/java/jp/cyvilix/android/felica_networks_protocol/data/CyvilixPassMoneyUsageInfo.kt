package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * freeSpace is private, yet still counts in equals, hashCode, toString and copy.
 */
data class CyvilixPassMoneyUsageInfo(
    val lastUseDate: Date? = null,
    val serialNumber: String? = null,
    val lastAccessDate: Date? = null,
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
