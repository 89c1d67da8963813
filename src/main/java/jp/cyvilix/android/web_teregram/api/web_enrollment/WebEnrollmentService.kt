/*
 * Declares the form-encoded POST to entry.cgi with a Shift_JIS content type, reading the response
 * body as a list of strings.
 */
package jp.cyvilix.android.web_teregram.api.web_enrollment

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * リクエストAPI
 */
interface WebEnrollmentService {

    /**
     * メンバーシップ登録-APIのAPIレスポンス情報を配列で取得
     *
     * @param requestMap Map<String, Any>
     * @return Call<List<String>>
     */
    @Headers(
        value = [
            "Content-Type: application/x-www-form-urlencoded; charset=Shift_JIS"
        ]
    )
    /**
     * Keeps Map<String, Any> free of wildcards, which Retrofit rejects; encoded = true sends field
     * values without further URL-encoding.
     */
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("entry.cgi")
    fun postWebEnrollment(@FieldMap(encoded = true) requestMap: Map<String, Any>):
            Call<List<String>>
}
