/*
 * Carries the summary reply: the monthly point totals and the date they were counted, both
 * nullable.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiViewPointSummaryResponse(
    /** ポイント集計情報 */
    var pointSummary: List<PointSummary>?,
    /** 集計日 */
    var clctDate: String?,
) : Codable
