/*
 * The response body of the re-issue call carries back only the related telegram's processing
 * sequence number.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationReIssueResponse(
    // 関連業務電文処理通番
    var rltnBizTgmMbTrmlProcSeqno: String
): Codable
