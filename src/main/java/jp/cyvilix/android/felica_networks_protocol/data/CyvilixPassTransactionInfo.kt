/*
 * Holds one transaction record, with tradeDiv, amount, balance, a use date and a serial number,
 * all nullable and tagged with FelicaMeta.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * The third numbers 1+4+4+4+2+1 sum to 16; only useDate uses DATE_YMDHM, which adds hour and
 * minute.
 */
data class CyvilixPassTransactionInfo(
    @FelicaMeta(FelicaMeta.DataType.BIN, 0, 1)
    val tradeDiv: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 1, 4)
    val tradeAmount: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 2, 4)
    val moneyBalance: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMDHM, 3, 4)
    val useDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 4, 2)
    val serialNumber: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 5, 1)
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
