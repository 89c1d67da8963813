package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * クレジットチャージ結果通知
 * (spapl_result_notification_credit_charge)
 *
 * @property rltnBizTgmMbTrmlProcSeqno 処理通番
 */
data class ApiResultNotificationCreditChargeResponse(
    var rltnBizTgmMbTrmlProcSeqno: String,
) : Codable
