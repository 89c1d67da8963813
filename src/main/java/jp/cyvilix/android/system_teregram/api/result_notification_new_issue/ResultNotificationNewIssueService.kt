/*
 * Retrofit interface that sends the map as form fields in a POST to
 * spapl_result_notification_new_issue and returns the raw ResponseBody in a Call, leaving parsing
 * to the caller.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface ResultNotificationNewIssueService {

    @FormUrlEncoded
    @POST("spapl_result_notification_new_issue")
    fun resultNotificationNewIssue(@FieldMap(encoded = true) requestMap: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>
}
