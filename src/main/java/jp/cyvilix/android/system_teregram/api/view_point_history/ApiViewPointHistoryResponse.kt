/*
 * Holds the decoded reply, and every field may be null.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Because the lists are Arrays, the generated equals and hashCode compare them by reference, not
 * by content.
 */
data class ApiViewPointHistoryResponse(
    var getTargetRecNum: String?,
    var monthlyLastNo: Array<MonthlyLastNo>?,
    var clctDate: String?,
    var pointTradeDetail: Array<PointTradeDetail>?,
) : Codable
