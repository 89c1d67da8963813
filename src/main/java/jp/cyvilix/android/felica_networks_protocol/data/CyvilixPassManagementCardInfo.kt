package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * カード管理情報
 */
data class CyvilixPassManagementCardInfo(
    @FelicaMeta(FelicaMeta.DataType.BIN, 0, 1)
    val cardStatus: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMD, 1, 2)
    val cardEnabledDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 2, 1)
    val cardEnableFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 3, 1)
    val chargeUnitFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 4, 1)
    val autoChargeEnableFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BIN, 5, 1)
    val autoChargeUnitFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 6, 9)
    private val freeSpace: String? = null
) : CyvilixPassResponseInfo()
