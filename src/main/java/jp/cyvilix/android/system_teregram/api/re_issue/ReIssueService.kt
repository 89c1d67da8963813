/*
 * Declares the Retrofit endpoint for reissue: a form-encoded POST to spapl_request_re_issue.
 */
package jp.cyvilix.android.system_teregram.api.re_issue

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Each map entry becomes one form field. Because encoded = true, values are sent unescaped, and
 * the raw ResponseBody is left for the caller to parse.
 */
interface ReIssueService {

    /**
     * 再発行
     */
    @POST("spapl_request_re_issue")
    @FormUrlEncoded
    fun reIssue(
        @FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>
}
