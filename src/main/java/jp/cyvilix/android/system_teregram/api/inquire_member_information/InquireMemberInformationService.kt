/*
 * Retrofit interface that posts a form-encoded field map and returns the response body without
 * parsing it.
 */
package jp.cyvilix.android.system_teregram.api.inquire_member_information

import retrofit2.Call

import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import retrofit2.http.POST

import okhttp3.ResponseBody

interface InquireMemberInformationService {
    /**
     * With encoded = true, Retrofit treats map keys and values as already URL-encoded, so callers
     * must encode them.
     */
    @FormUrlEncoded
    @POST("spapl_inquire_member_information")
    fun inquireMemberInformation(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>
}
