/*
 * Contract for posting an authentication request with a nested header, yielding the token response
 * inside SysOpeApi.Res.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface AuthorizeMember {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun postAuthenticate(
        header: SysOpeApi.NestedHeader,
        payload: ApiAuthenticateRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiAuthenticateResponse>>
}
