/*
 * Declares the suspend entry point for re-sending a result notification. It takes a
 * SysOpeApi.NestedHeader and the request body, and returns a SystemTeregramResult that wraps
 * SysOpeApi.Res of the response type.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ResultNotificationReIssue {

    /**
     * 結果通知再送を行う
     *
     * @param header ヘッダーデータ
     * @param payload リクエストデータ
     * @return 結果
     */
    suspend fun postResultNotificationReIssue(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationReIssueRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationReIssueResponse>>
}
