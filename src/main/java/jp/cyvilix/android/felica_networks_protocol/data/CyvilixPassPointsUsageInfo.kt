/*
 * Holds a flag, customer info, a date and a serial number as nullable fields tagged with a
 * FelicaMeta type, a position from 0 to 4 and a third number.
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * The third numbers 1+1+2+2+10 sum to 16.
 */
data class CyvilixPassPointsUsageInfo(
    @FelicaMeta(FelicaMeta.DataType.BIN, 0, 1)
    val pointEnabledFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 1, 1)
    val customerInfo: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 2, 2)
    val lastUseDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 3, 2)
    val serialNumber: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 4, 10)
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
