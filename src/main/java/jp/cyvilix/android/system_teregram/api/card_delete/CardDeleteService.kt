/*
 * Retrofit declaration of the form-encoded card-delete POST, returning the raw body unparsed.
 */
package jp.cyvilix.android.system_teregram.api.card_delete

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

internal interface CardDeleteService {
    /**
     * With encoded = true, map values are sent without escaping, so callers must URL-encode them
     * first.
     */
    @FormUrlEncoded
    @POST("spapl_request_card_delete")
    fun cardDelete(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>):
            Call<ResponseBody>
}
