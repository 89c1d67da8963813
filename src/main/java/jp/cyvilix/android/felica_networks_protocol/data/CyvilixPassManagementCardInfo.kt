package jp.cyvilix.android.felica_networks_protocol.data

import java.util.Date

/**
 * カード管理情報
 */
data class CyvilixPassManagementCardInfo(
    @FelicaMeta(FelicaMeta.DataType.BIN, 97, 1)
    val cardStatus: String? = null,
    @FelicaMeta(FelicaMeta.DataType.DATE_YMDHM, 99, 5)
    val cardEnabledDate: Date? = null,
    @FelicaMeta(FelicaMeta.DataType.BCD, 100, 1)
    val cardEnableFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BCD, 402, 1)
    val chargeUnitFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BCD, 770, 1)
    val autoChargeEnableFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.BCD, 771, 1)
    val autoChargeUnitFlg: String? = null,
    @FelicaMeta(FelicaMeta.DataType.FREE_SPACE, 0, 53)
    private val freeSpace: String? = null
) : CyvilixPassResponseInfo()
