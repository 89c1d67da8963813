/*
 * Declares the Retrofit GET for the promotion JSON and returns the raw body, so the caller parses
 * it itself.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

import retrofit2.Call

import retrofit2.http.GET

import okhttp3.ResponseBody

interface PromotionMessagePointExchangeService {
    @GET("app/info/android/promotion_exchange.json")
    fun getPromotionMessageForPointExchange(): Call<ResponseBody>
}
