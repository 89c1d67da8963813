/*
 * Retrofit service that sends the air charge request as a form-encoded POST, returning the raw
 * response body.
 */
package jp.cyvilix.android.system_teregram.api.air_charge

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AirChargeService {
  /**
   * With encoded set to true, Retrofit sends map names and values unchanged, so callers must
   * URL-encode them first.
   */
  @FormUrlEncoded
  @POST("spapl_request_air_charge")
  fun airCharge(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>): Call<ResponseBody>
}
