/*
 * Retrofit binding that posts the request map as a form-encoded body to spapl_view_point_history.
 * It returns the undecoded ResponseBody inside a Call.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Because encoded is true, Retrofit sends map names and values as given, so callers must
 * URL-encode them first.
 */
interface ViewPointHistoryService {
    /**
     * ポイントの履歴情報を参照します。
     *
     * @param requestMap POSTリクエスト(フォーム形式)で送信するパラメータを格納したマップ
     */
    @FormUrlEncoded
    @POST("spapl_view_point_history")
    fun viewPointHistory(
        @FieldMap (encoded = true)
        requestMap: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<ResponseBody>
}
