/*
 * Retrofit binding that posts the balance-confirmation result notification as a form-encoded body
 * built from a field map.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResultNotificationBalanceConfirmationService {
    /**
     * Values go out unescaped because of encoded = true, so callers must pre-encode them.
     */
    @POST("spapl_result_notification_balance_confirmation")
    @FormUrlEncoded
    fun resultNotificationBalanceConfirmation(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any?>):
            Call<ResponseBody>
}
