/*
 * Suspending contract for posting an auto-charge reflection request with a nested header and
 * receiving the parsed response wrapped in a result type.
 */
package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface AutoChargeReflection {
    suspend fun postAutoChargeReflection(
        header: SysOpeApi.NestedHeader,
        payload: ApiAutoChargeReflectionRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiAutoChargeReflectionResponse>>
}
