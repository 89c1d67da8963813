/*
 * Retrofit endpoint that POSTs a form-encoded field map to spapl_check_before_charge and returns
 * the raw ResponseBody.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface CheckBeforeChargeService {
    /**
     * With encoded = true, Retrofit sends map keys and values as given, so callers must
     * percent-encode them first.
     */
    @FormUrlEncoded
    @POST("spapl_check_before_charge")
    fun checkBeforeCharge(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
