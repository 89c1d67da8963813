/*
 * Retrofit binding that posts the auto-charge result notification as a form-encoded body built
 * from the supplied field map.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResultNotificationAutoChargeService {
    /**
     * With encoded = true Retrofit sends map values unescaped, so callers must pre-encode them.
     */
    @POST("spapl_result_notification_auto_charge")
    @FormUrlEncoded
    fun resultNotificationAutoCharge(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>):
            Call<ResponseBody>
}
