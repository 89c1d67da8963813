package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * Amounts and balance stay unparsed strings; callers parse them and handle null.
 */
data class CyvilixPassTransactionInfo(
    val tradeDiv: String? = null,
    val tradeAmount: String? = null,
    val moneyBalance: String? = null,
    val useDate: Date? = null,
    val serialNumber: String? = null,
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
