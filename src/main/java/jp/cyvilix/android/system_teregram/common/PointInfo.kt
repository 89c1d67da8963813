/*
 * Groups five nullable strings; every field except ptValidLmt is var, so it can be reassigned
 * after construction.
 */
package jp.cyvilix.android.system_teregram.common

import jp.cyvilix.android.common.ios_bridge.Codable

data class PointInfo(
    var ptProcAmt: String?,
    var ptProcFollAmt: String?,
    val ptValidLmt: String?,
    var cntrStkPtAmt: String?,
    var cntrStkPtProcAmt: String?
) : Codable
