package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * API 結果通知連絡（ポイント移行・交換）レスポンス
 */
data class ApiResultNotificationPointExchangeResponse(
    /**
     * 関連業務かm同期種別電文処理シーケンス番号
     */
    var rltnBizTgmMbTrmlProcSeqno: String
) : Codable
