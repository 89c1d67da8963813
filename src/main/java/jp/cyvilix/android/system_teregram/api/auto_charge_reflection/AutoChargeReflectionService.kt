/*
 * Retrofit declaration that posts a field map as a form to the auto-charge reflection endpoint;
 * Retrofit treats the values as already encoded, and the response body comes back unparsed.
 */
package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface AutoChargeReflectionService {

    // 自動チャージ反映API
    @FormUrlEncoded
    @POST("spapl_request_auto_charge_reflection")
    fun autoChargeReflection(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>,
    ): Call<ResponseBody>
}
