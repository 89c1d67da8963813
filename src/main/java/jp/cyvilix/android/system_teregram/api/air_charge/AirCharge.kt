/*
 * Contract for posting an air charge: it takes a nested header and request payload and returns the
 * wrapped, parsed response.
 */
package jp.cyvilix.android.system_teregram.api.air_charge

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface AirCharge {
  /**
   * airChargeをAPIのPOST Method にて、APIへPOST
   */
  suspend fun postAirCharge(header: SysOpeApi.NestedHeader, payload: ApiAirChargeRequest): SystemTeregramResult<SysOpeApi.Res<ApiAirChargeResponse>>
}
