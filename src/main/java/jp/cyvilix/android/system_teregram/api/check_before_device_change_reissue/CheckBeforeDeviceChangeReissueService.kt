/*
 * Retrofit endpoint that POSTs a form-encoded field map to spapl_check_before_devicechange_reissue
 * and returns the unparsed ResponseBody.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

/**
 * Fields are sent with encoded = true, so each value in the map must already be percent-encoded.
 */
interface CheckBeforeDeviceChangeReissueService {
    /**
     * 事前照会機種変更発行
     */
    @FormUrlEncoded
    @POST("spapl_check_before_devicechange_reissue")
    fun checkBeforeDeviceChangeReissue(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
