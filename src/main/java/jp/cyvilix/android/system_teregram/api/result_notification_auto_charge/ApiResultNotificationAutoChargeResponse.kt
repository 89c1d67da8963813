/*
 * Response that returns the related telegram's terminal processing sequence number.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Unlike the request fields, this field has no SerializedName key.
 */
data class ApiResultNotificationAutoChargeResponse(
    // 関連業務電文モバイル端末処理通番
    var rltnBizTgmMbTrmlProcSeqno: String
) : Codable
