/*
 * Retrofit endpoint that posts form fields to spapl_authorize_member and returns the raw body for
 * the caller to parse.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface AuthorizeMemberService {
    /**
     * Field values are sent as given, without further URL encoding.
     */
    @FormUrlEncoded
    @POST("spapl_authorize_member")
    fun authenticate(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>,
    ): Call<ResponseBody>
}
