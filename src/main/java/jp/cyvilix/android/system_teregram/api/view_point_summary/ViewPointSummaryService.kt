/*
 * Retrofit binding that posts the request map as a form-encoded body to spapl_view_point_summary.
 * It returns the undecoded ResponseBody in a Call.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * With encoded set to true, field names and values are sent unchanged, so they must already be
 * URL-encoded.
 */
interface ViewPointSummaryService {
    /**
     * ポイント集計情報参照
     *
     * @param requestMap POSTリクエスト(フォーム形式)で送信するパラメータを格納したマップ
     */
    @FormUrlEncoded
    @POST("spapl_view_point_summary")
    fun vewPointSummary(
        @FieldMap (encoded = true)
        requestMap: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<ResponseBody>
}
