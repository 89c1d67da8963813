/*
 * Declares a suspending new-issue post that takes a nested header and a payload and returns a
 * result wrapping SysOpeApi.Res<ApiNewIssueResponse>.
 */
package jp.cyvilix.android.system_teregram.api.new_issue

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface NewIssue {
    suspend fun postNewIssue(
        header: SysOpeApi.NestedHeader,
        payload: ApiNewIssueRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiNewIssueResponse>>
}
