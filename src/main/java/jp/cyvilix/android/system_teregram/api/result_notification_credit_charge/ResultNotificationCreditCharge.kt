/*
 * Declares the suspend call that posts a credit charge result notification with a nested header
 * and request payload, and returns the wrapped response inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ResultNotificationCreditCharge {
    /**
     * クレジットチャージ結果通知
     */
    suspend fun postResultNotificationCreditCharge(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationCreditChargeRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationCreditChargeResponse>>
}
