/*
 * Declares the Retrofit call that POSTs a field map as a form to
 * spapl_result_notification_credit_charge and returns the raw body. With encoded = true, keys and
 * values are sent unescaped, so they must already be URL-encoded.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResultNotificationCreditChargeService {
    /**
     * クレジットチャージ結果通知
     */
    @POST("spapl_result_notification_credit_charge")
    @FormUrlEncoded
    fun resultNotificationCreditCharge(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>,
    ): Call<ResponseBody>
}
