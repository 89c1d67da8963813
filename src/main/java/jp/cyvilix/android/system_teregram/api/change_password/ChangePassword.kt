/*
 * Contract for posting a password change: it takes a header and a request, and returns the reply
 * wrapped in SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.change_password

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface ChangePassword {
    suspend fun postChangePassword(
        header: SysOpeApi.NestedHeader,
        payload: ApiChangePasswordRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiChangePasswordResponse>>
}
