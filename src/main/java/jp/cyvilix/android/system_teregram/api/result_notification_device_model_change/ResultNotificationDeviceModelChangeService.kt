/*
 * Retrofit interface that posts the request as form fields to a relative endpoint path and returns
 * the raw, unparsed response body.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResultNotificationDeviceModelChangeService {

    /**
     * With encoded = true, Retrofit sends the map's keys and values as given, so they must already
     * be URL-encoded.
     */
    @FormUrlEncoded
    @POST("spapl_result_notification_device_model_change")
    fun resultNotificationDeviceModelChange(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>,
    ): Call<ResponseBody>

}
