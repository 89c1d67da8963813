/*
 * Declares a suspending contract that sends a header and a token payload and returns the typed
 * response wrapped in SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * デバイストークンを登録する
 */
interface RegisterDeviceToken {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun postRegisterDeviceToken(
        header: SysOpeApi.NestedHeader,
        payload: ApiRegisterDeviceTokenRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiRegisterDeviceTokenResponse>>
}
