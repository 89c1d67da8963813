/*
 * Retrofit interface that posts the token registration as a URL-encoded form to
 * spapl_register_device_token.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.ResponseBody

interface RegisterDeviceTokenService {
    /**
     * With encoded = true the field values are sent as given, and the raw body comes back
     * unparsed.
     */
    @FormUrlEncoded
    @POST("spapl_register_device_token")
    fun registerDeviceToken(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>

}
