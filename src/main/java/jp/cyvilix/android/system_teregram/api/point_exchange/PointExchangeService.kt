/*
 * Retrofit form POST for point exchange, which returns the raw body unparsed.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface PointExchangeService {

    /**
     * ポイント両替要求をフォーム形式で送信する。
     */
    @FormUrlEncoded
    @POST("spapl_request_point_exchange")
    fun pointExchange(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>
}
