/*
 * Retrofit binding that POSTs a form body to spapl_request_withdrawal and returns the raw
 * ResponseBody, which the caller parses itself.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface WithdrawalService {

    @FormUrlEncoded
    @POST("spapl_request_withdrawal")
    fun withdrawal(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>
}
