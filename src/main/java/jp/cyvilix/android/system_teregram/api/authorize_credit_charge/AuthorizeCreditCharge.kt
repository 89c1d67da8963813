/*
 * Declares the suspending call that posts a credit charge authorization request with a nested
 * header and returns the wrapped response.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface AuthorizeCreditCharge {
    /**
     * Must be called from a coroutine or another suspend function.
     */
    suspend fun postAuthorizeCreditCharge(
        header: SysOpeApi.NestedHeader,
        payload: ApiAuthorizeCreditChargeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiAuthorizeCreditChargeResponse>>
}
