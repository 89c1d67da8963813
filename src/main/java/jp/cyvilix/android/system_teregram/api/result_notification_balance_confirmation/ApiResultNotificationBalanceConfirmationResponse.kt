/*
 * Holds the response's single string field; with no @SerializedName, Gson matches it by property
 * name.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationBalanceConfirmationResponse(
    var rltnBizTgmMbTrmlProcSeqno: String
) : Codable
