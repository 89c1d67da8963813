package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * 自動チャージ反映API レスポンス用カード情報
 */
data class CardInfoReflection (
    var stFlg: String,
    var cardIssueDay: String,
    var emActFlg: String,
    var chrgAmtFlg: String,
    var autoChrgPsbtyFlg: String?,
    var autoChrgAmtFlg: String?,
    var emLastUseDay: String,
    var emTradeSeqno: String,
    var emLastOlUseDay: String?
): Codable
