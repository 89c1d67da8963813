/*
 * Suspend contract that posts a point-exchange request from a header and payload, returning the
 * response wrapped in SysOpeApi.Res and SystemTeregramResult.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface PointExchange {

    suspend fun postPointExchange(
        header: SysOpeApi.NestedHeader,
        payload: ApiPointExchangeRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiPointExchangeResponse>>


}
