/*
 * Declares the suspending point-history call. It takes the nested header and the request, and
 * returns the typed response wrapped in SystemTeregramResult rather than bare.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ViewPointHistory {
    /**
     * ポイントの履歴情報を参照します。
     */
    suspend fun postViewPointHistory(
        header: SysOpeApi.NestedHeader,
        payload: ApiViewPointHistoryRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiViewPointHistoryResponse>>

}
