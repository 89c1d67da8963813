/*
 * Binds Retrofit to the re-issue endpoint as a form-URL-encoded POST to
 * spapl_result_notification_re_issue, with every field taken from one map. Because the FieldMap is
 * marked encoded, Retrofit sends keys and values as given, so they must already be encoded. The
 * raw ResponseBody is returned unparsed.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface ResultNotificationReIssueService {

    /**
     * 結果通知再送を呼び出す
     *
     * @param requestMap ヘッダーとBODYをMap形式に変換したもの
     * @return テレグラム形式のレスポンス
     */
    @POST("spapl_result_notification_re_issue")
    @FormUrlEncoded
    fun resultNotificationReIssue(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
