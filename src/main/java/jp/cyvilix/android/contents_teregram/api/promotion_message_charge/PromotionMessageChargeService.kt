/*
 * Retrofit endpoint for the promotion charge file; its caller parses the raw body itself.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

import retrofit2.Call
import retrofit2.http.GET
import okhttp3.ResponseBody

interface PromotionMessageChargeService {

    @GET("app/info/android/promotion_charge.json")
    fun getPromotionMessageForCharge(
    ): Call<ResponseBody>
}
