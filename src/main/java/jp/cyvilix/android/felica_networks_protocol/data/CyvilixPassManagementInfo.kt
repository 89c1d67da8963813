package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * ICカード管理情報
 */
data class CyvilixPassManagementInfo(
    @FelicaMeta(FelicaMeta.DataType.BCD, 0, 8)
    val cardId: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 1, 1)
    val cardType: String? = null,
    // YYYYMMDDでハイフンなし
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 2, 2)
    val cardCreateDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 3, 2)
    val cardVersion: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 4, 3)
    private val freeSpace: String? = null
) : CyvilixPassResponseInfo()
