package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * ICカード管理情報
 */
data class CyvilixPassManagementInfo(
    @FelicaMeta(FelicaMeta.DataType.BCD, 0, 8)
    val cardId: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BCD, 2, 1)
    val cardType: String? = null,
    // YYYYMMDDでハイフンなし
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 3, 3)
    val cardCreateDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 6, 1)
    val cardVersion: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 0, 9)
    private val freeSpace: String? = null
) : CyvilixPassResponseInfo()
