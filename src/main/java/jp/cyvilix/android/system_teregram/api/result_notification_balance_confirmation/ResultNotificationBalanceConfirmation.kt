/*
 * Declares the suspending balance-confirmation notification call, taking a nested header plus
 * request payload and returning SysOpeApi.Res inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ResultNotificationBalanceConfirmation {
    suspend fun postResultNotificationBalanceConfirmation(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationBalanceConfirmationRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationBalanceConfirmationResponse>>
}
