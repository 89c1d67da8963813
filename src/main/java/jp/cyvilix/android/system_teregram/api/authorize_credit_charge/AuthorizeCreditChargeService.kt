/*
 * Retrofit endpoint that posts form fields to spapl_authorize_credit_charge and returns the
 * unparsed response body.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface AuthorizeCreditChargeService {
    /**
     * Map entries are sent already encoded, so callers must percent-encode them first.
     */
    @FormUrlEncoded
    @POST("spapl_authorize_credit_charge")
    fun authorizeCreditCharge(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>,
    ): Call<ResponseBody>
}
