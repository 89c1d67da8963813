/*
 * Retrofit service that posts a form-encoded field map to spapl_member_site_sso and returns the
 * raw body.
 */
package jp.cyvilix.android.system_teregram.api.member_site_sso

import retrofit2.Call

import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import retrofit2.http.POST

import okhttp3.ResponseBody

interface MemberSiteSsoService {
    /**
     * Map entries are sent without further URL-encoding because encoded = true.
     */
    @FormUrlEncoded
    @POST("spapl_member_site_sso")
    fun memberSiteSso(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>
}
