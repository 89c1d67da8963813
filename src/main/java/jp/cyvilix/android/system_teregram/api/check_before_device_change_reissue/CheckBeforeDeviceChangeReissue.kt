/*
 * Declares the suspending device-change reissue pre-check call, which takes the nested header and
 * request payload and returns SysOpeApi.Res inside SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface CheckBeforeDeviceChangeReissue {
    suspend fun postCheckBeforeDeviceChangeReissue(
        header: SysOpeApi.NestedHeader,
        payload: ApiCheckBeforeDeviceChangeReissueRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiCheckBeforeDeviceChangeReissueResponse>>
}
