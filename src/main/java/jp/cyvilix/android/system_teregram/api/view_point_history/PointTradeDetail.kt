/*
 * Holds one row of point history. Every field is a nullable String, so callers must handle null
 * and parse dates and point amounts themselves.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

import jp.cyvilix.android.common.ios_bridge.Codable

data class PointTradeDetail(
    /** 入出力履歴NO */
    var recordNo: String?,
    /** 取引種別 */
    var tradeType: String?,
    /** 利用日時 */
    var tradeDate: String?,
    /** 取引ポイント */
    var tradePoint: String?,
    /** 上位端末ID */
    var upperTrmlId: String?,
    /** センター局会員コード */
    var centerStkCd: String?,
    /** 表示名 */
    var displayName: String?,
    /** アイコン名 */
    var iconName: String?,
) : Codable
