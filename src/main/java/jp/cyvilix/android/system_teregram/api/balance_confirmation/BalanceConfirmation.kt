/*
 * Declares one suspending call that posts the request with a nested header and yields the typed
 * response inside a SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface BalanceConfirmation {

    suspend fun postBalanceConfirmation(
        header: SysOpeApi.NestedHeader,
        payload: ApiBalanceConfirmationRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiBalanceConfirmationResponse>>
}
