package jp.cyvilix.android.felica_networks_protocol.data

import java.math.BigDecimal

/**
 * 現金残高情報
 */
data class CyvilixPassMoneyBalanceInfo(
    var balance: BigDecimal? = null,
    var cashBackBalance: BigDecimal? = null,
    var executeId: Int = 0
) : CyvilixPassResponseInfo()
