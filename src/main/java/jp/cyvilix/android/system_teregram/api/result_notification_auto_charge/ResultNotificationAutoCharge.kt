/*
 * Declares one suspending call that sends an auto-charge result notification, taking a nested
 * header and request payload and returning SysOpeApi.Res inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ResultNotificationAutoCharge {
    suspend fun postResultNotificationAutoCharge(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationAutoChargeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationAutoChargeResponse>>
}
