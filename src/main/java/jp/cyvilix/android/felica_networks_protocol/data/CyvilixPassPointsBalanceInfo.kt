package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * Each pointBalanceN pairs with pointExpN; either may be null independently.
 */
data class CyvilixPassPointsBalanceInfo(
    val pointBalance1: String? = null,
    val pointExp1: Date? = null,
    val pointBalance2: String? = null,
    val pointExp2: Date? = null,
    val pointBalance3: String? = null,
    val pointExp3: Date? = null,
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
