/*
 * Form-encoded Retrofit POST to spapl_change_password, whose response body comes back unparsed.
 */
package jp.cyvilix.android.system_teregram.api.change_password

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface ChangePasswordService {
    /**
     * Map entries must already be URL-encoded, because encoded = true skips Retrofit's own
     * encoding.
     */
    @FormUrlEncoded
    @POST("spapl_change_password")
    fun changePassword(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>
}
