/*
 * Retrofit endpoint that POSTs form fields to spapl_number_appid and returns the unparsed body.
 */
package jp.cyvilix.android.system_teregram.api.number_appid

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface NumberAppidService {
    @FormUrlEncoded
    @POST("spapl_number_appid")
    fun numberAppid(@FieldMap(encoded = true) requestMap: MutableMap<String, Any>
    ): Call<ResponseBody>
}
