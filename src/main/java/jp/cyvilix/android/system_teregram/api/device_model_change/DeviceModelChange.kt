/*
 * Declares one suspending call that sends an ApiDeviceModelChangeRequest with a nested header and
 * returns the response wrapped in SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.device_model_change

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface DeviceModelChange {
    suspend fun postDeviceModelChange(
        header: SysOpeApi.NestedHeader,
        payload: ApiDeviceModelChangeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiDeviceModelChangeResponse>>

}
