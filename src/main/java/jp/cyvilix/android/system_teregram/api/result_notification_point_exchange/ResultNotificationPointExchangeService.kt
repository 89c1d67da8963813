package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

/**
 * インターフェース API 結果通知連絡（ポイント移行・交換）
 */
internal interface ResultNotificationPointExchangeService {
    /**
     * API 結果通知連絡（ポイント移行・交換）を呼び出す
     *
     * @param requestMap Map<String, Any>
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST("spapl_result_notification_point_exchange")
    fun resultNotificationPointExchange(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
