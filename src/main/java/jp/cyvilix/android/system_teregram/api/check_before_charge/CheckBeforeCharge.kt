/*
 * Declares the suspending check-before-charge call, which takes a nested header and a request
 * payload and returns SysOpeApi.Res inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface CheckBeforeCharge {
    suspend fun postCheckBeforeCharge(
        header: SysOpeApi.NestedHeader,
        payload: ApiCheckBeforeChargeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiCheckBeforeChargeResponse>>
}
