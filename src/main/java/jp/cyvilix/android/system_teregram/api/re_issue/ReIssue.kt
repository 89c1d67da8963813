package jp.cyvilix.android.system_teregram.api.re_issue

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * Must be called from a coroutine; the outcome comes back wrapped in SystemTeregramResult.
 */
interface ReIssue {

    /**
     * 再発行
     * @param header ヘッダー
     * @param payload リクエスト
     * @return レスポンス
     */
    suspend fun postReIssue(
        header: SysOpeApi.NestedHeader,
        payload: ApiReIssueRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiReIssueResponse>>
}
