/*
 * Holds three point balances, each followed by its expiry date, as nullable fields tagged with a
 * FelicaMeta type, a position from 0 to 6 and a third number.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * Balances carry 3 and dates 2 in the third argument, so with the final 1 the sum is 3×(3+2)+1 =
 * 16.
 */
data class CyvilixPassPointsBalanceInfo(
    @FelicaMeta(FelicaMeta.DataType.BIN, 0, 3)
    val pointBalance1: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 1, 2)
    val pointExp1: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 2, 3)
    val pointBalance2: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 3, 2)
    val pointExp2: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 4, 3)
    val pointBalance3: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 5, 2)
    val pointExp3: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 6, 1)
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
