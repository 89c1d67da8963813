/*
 * Holds one record as nullable fields, each tagged with a FelicaMeta type, a position from 0 and a
 * third number; those numbers total 16 (2+2+2+10).
 */
package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

data class CyvilixPassMoneyUsageInfo(
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 0, 2)
    val lastUseDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 1, 2)
    val serialNumber: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 2, 2)
    val lastAccessDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 3, 10)
    private val freeSpace: String? = null,
) : CyvilixPassResponseInfo()
