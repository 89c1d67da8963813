/*
 * Retrofit endpoint that POSTs form fields to spapl_request_new_issue and returns the unparsed
 * body.
 */
package jp.cyvilix.android.system_teregram.api.new_issue

import retrofit2.Call

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import okhttp3.ResponseBody

interface NewIssueService {
    @FormUrlEncoded
    @POST("spapl_request_new_issue")
    fun newIssue(@FieldMap(encoded = true) requestMap: MutableMap<String, Any>
    ): Call<ResponseBody>
}
