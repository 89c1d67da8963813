/*
 * Declares the suspending point-summary call. It takes the nested header and the summary request,
 * and returns the typed response inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ViewPointSummary {
    /**
     * ポイント集計情報参照
     */
    suspend fun postViewPointSummary(
        header: SysOpeApi.NestedHeader,
        payload: ApiViewPointSummaryRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiViewPointSummaryResponse>>
}
