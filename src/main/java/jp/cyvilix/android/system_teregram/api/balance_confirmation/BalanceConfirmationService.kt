/*
 * Retrofit binding that posts form fields and returns the raw, unparsed response body.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface BalanceConfirmationService {

    /**
     * With encoded = true, Retrofit sends keys and values unchanged, so callers must URL-encode
     * them first.
     */
    @FormUrlEncoded
    @POST("spapl_request_balance_confirmation")
    fun balanceConfirmation(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<ResponseBody>
}
