/*
 * Response body holding only rltnBizTgmMbTrmlProcSeqno, delivered wrapped in SysOpeApi.Res.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationNewIssueResponse(
    var rltnBizTgmMbTrmlProcSeqno: String
) : Codable
