/*
 * Declares a suspending post of an ApiNumberAppidRequest with a nested header, returning a result
 * wrapping SysOpeApi.Res<ApiNumberAppidResponse>.
 */
package jp.cyvilix.android.system_teregram.api.number_appid

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface NumberAppid {
    suspend fun postNumberAppid(
        header: SysOpeApi.NestedHeader,
        payload: ApiNumberAppidRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiNumberAppidResponse>>
}
