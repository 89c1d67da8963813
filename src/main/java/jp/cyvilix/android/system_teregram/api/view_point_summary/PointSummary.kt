/*
 * One month's accumulated point total, with month and total kept as nullable strings.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import jp.cyvilix.android.common.ios_bridge.Codable

data class PointSummary(
    /** 年月 */
    var yearAndMonth: String?,
    /** 累計ポイント*/
    var totalPoint: String?,
) : Codable
