/*
 * Declares the suspending call that posts a request together with a SysOpeApi.NestedHeader and
 * returns the SysOpeApi.Res response wrapped in SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ResultNotificationNewIssue {
    suspend fun postResultNotificationNewIssue(header: SysOpeApi.NestedHeader, payload: ApiResultNotificationNewIssueRequest): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationNewIssueResponse>>
}
