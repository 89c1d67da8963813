/*
 * Declares the suspend call that takes a nested header and the request payload. It returns the
 * parsed response wrapped in SysOpeApi.Res inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface CreateSucceedNoDeviceModelChange {
    suspend fun postCreateSucceedNoDeviceModelChange(
        header: SysOpeApi.NestedHeader,
        payload: ApiCreateSucceedNoDeviceModelChangeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiCreateSucceedNoDeviceModelChangeResponse>>
}
