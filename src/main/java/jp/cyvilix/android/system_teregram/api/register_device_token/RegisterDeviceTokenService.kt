package jp.cyvilix.android.system_teregram.api.register_device_token

import fn.Call
import hn.FieldMap
import hn.FormUrlEncoded
import hn.POST
import om.ResponseBody

interface RegisterDeviceTokenService {
    /**
     * With encoded = true, requestMap values must already be URL-encoded when passed in.
     */
    @FormUrlEncoded
    @POST("spapl_register_device_token")
    fun registerDeviceToken(
        @FieldMap(encoded = true) requestMap: Map<String, Any>
    ): Call<ResponseBody>

}
