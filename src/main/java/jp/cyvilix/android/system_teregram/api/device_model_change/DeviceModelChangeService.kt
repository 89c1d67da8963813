package jp.cyvilix.android.system_teregram.api.device_model_change

import retrofit2.Call
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 機種変更
 */
interface DeviceModelChangeService {
    /**
     * 機種変更
     */
    @FormUrlEncoded
    @POST("spapl_request_device_model_change")
    fun deviceModelChange(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>
    ): Call<ResponseBody>
}
