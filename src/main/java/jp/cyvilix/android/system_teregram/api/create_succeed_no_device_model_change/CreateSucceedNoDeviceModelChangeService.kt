/*
 * Retrofit binding for the raw HTTP call. It returns an unparsed ResponseBody.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change

import retrofit2.Call

import okhttp3.ResponseBody

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CreateSucceedNoDeviceModelChangeService {

    /**
     * encoded = true makes Retrofit send the map's keys and values as given, so they must already
     * be URL-encoded.
     */
    @FormUrlEncoded
    @POST("spapl_create_succeed_no_device_model_change")
    fun createSucceedNoDeviceModelChange(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
