/*
 * Pairs two nullable strings; only cntrStkPtAmt can be reassigned later.
 */
package jp.cyvilix.android.system_teregram.common

import jp.cyvilix.android.common.ios_bridge.Codable

data class CntrStkPtAmtByExpirationInfo(
    var cntrStkPtAmt: String?,
    val ptValidLmt: String?
) : Codable
