/*
 * Carries card info as nullable strings plus a nullable PointInfo list; only its var fields can be
 * changed after construction.
 */
package jp.cyvilix.android.system_teregram.common

import jp.cyvilix.android.common.ios_bridge.Codable

data class CardInfoResponse(
    val emLastOlUseDay: String?,
    var emAmt: String?,
    val emLastUseDay: String?,
    var emTradeSeqno: String?,
    var emCntrStkAmt: String?,
    var emCntrStkProcAmt: String?,
    val ptLastUseDay: String?,
    var ptTradeSeqno: String?,
    var pointInfo: List<PointInfo>?
) : Codable
