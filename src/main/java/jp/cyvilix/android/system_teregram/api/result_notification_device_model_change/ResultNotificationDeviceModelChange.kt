/*
 * Declares a suspending call that sends the request payload with a nested header and returns the
 * response wrapped first in SysOpeApi.Res and then in SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * デバイスモデル変更の結果通知
 */
interface ResultNotificationDeviceModelChange {

    suspend fun postResultNotificationDeviceModelChange(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationDeviceModelChangeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationDeviceModelChangeResponse>>

}
