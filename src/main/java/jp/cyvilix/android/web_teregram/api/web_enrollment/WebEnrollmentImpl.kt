/*
 * Sends the enrollment request as form fields through service, lets the inherited postByCsv run
 * the call, and reduces a successful response to a single field while passing failures through.
 * service is lateinit, so it must be assigned before postWebEnrollment runs.
 */
package jp.cyvilix.android.web_teregram.api.web_enrollment

import retrofit2.Call

import jp.cyvilix.android.protocol.model.data_layer.entity.error.ErrorType

import jp.cyvilix.android.web_teregram.api.WebEntryApi
import jp.cyvilix.android.web_teregram.common.WebTeregramResult

import jp.cyvilix.android.common.utils.GsonUtils

import logging.Logger

/**
 * メンバーシップ登録-APIからAPIレスポンス情報を取得し業務ロジックに返す
 */
class WebEnrollmentImpl : WebEntryApi(), WebEnrollment {
    /** メンバーシップ登録Api ServiceImpl名定数(ロガー) */
    private val tag = WebEnrollmentImpl::class.java.simpleName

    /** WEBサービス定義 */
    lateinit var service: WebEnrollmentService

    override suspend fun postWebEnrollment(
        request: ApiWebEnrollmentRequest
    ): WebTeregramResult<String> {
        Logger.debug(tag, "start postEnrollMembership request:****")

        // リクエスト情報をMapに変換してServiceAPIを実行
        val call: Call<List<String>> = service.postWebEnrollment(GsonUtils.toMap(request))

        Logger.debug(
            tag,
            "[server access]request info (請求先URL):${call.request().url}"
        )
        Logger.debug(
            tag,
            "[server access]request info (request情報):****"
        )

        //レスポンス項目を取得

       val result = postByCsv(call, ErrorType.SERVER)
        // Only Success is reshaped; a Failure keeps its error and is rewrapped as a String result.
        return when (result) {
            is WebTeregramResult.Success -> {
                val response = result.data
                Logger.debug(
                    tag,
                    "end success result:${response[1].split(",")[6]}"
                )
                // Takes the second row (index 1), splits it on commas and returns its seventh
                // field, so a row "a,b,c,d,e,f,g" yields "g".
                WebTeregramResult.Success(response[1].split(",")[6])
            }

            is WebTeregramResult.Failure -> {
                Logger.debug(tag, "end error is : $result")
                WebTeregramResult.Failure(result.error)
            }

        }
    }
}
