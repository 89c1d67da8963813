/*
 * Sends one result-notification request over a Retrofit call and turns the raw reply into a typed
 * success or failure. The header and payload are wrapped together, flattened to a map and handed
 * to the service, which builds the call. Connectivity is checked before the call runs on the IO
 * dispatcher. The reply text is then parsed for a header and an optional payload, and the status
 * and result codes decide the outcome. Thrown exceptions become typed errors, except
 * CancellationException, which propagates.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.JsonParseException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.common.utils.GsonUtils
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import errormapping.ErrorMapper
import retrofit2.HttpException
import org.json.JSONException

class ResultNotificationNewIssueImpl : SysOpeApi(), ResultNotificationNewIssue {
    /**
     * The class's simple name is used only for the start and end logs, while the per-request logs
     * use the inherited tag.
     */
    private val tagAuthor: String = ResultNotificationNewIssueImpl::class.java.simpleName

    /**
     * This must be assigned before postResultNotificationNewIssue runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ResultNotificationNewIssueService

    /**
     * Failures inside the connectivity branch come back as Failure values rather than exceptions,
     * but the steps before it (map conversion, call creation) are outside any try and can still
     * throw.
     */
    override suspend fun postResultNotificationNewIssue(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationNewIssueRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationNewIssueResponse>> {
        Logger.debug(tagAuthor, "start postResultNotificationNewIssue header:$header,payload:$payload")
        val reqPayload = SysOpeApi.ReqPayload(header, payload)
        // The service takes a map, so the header and payload travel as one nested structure
        // converted by GsonUtils.
        val jsonObject = GsonUtils.toMap(reqPayload)
        // The call is only built here and not executed, so it is still created when the device
        // turns out to be offline.
        val call = service.resultNotificationNewIssue(jsonObject)

        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):$payload")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // A null context, a null active network or null capabilities make the chain null, and null
        // == true is false, so each of these cases goes to the offline branch just like a network
        // without internet capability.
        val result: SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationNewIssueResponse>> =
            if (AppContext.context?.let {
                    it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                }?.let {
                    it.getNetworkCapabilities(it.activeNetwork)
                }?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            ) {
                try {
                    // run gives each return@run below a single value that becomes the try
                    // expression's result.
                    run {
                        // 準同期処理
                        val response = withContext(Dispatchers.IO) {
                            // execute() blocks, so it is moved to Dispatchers.IO; the coroutine
                            // resumes here with the response.
                            call.execute()
                        }

                        // レスポンスを解析
                        val statusCode = response.raw().code
                        Logger.debug(tag, "statusCode:$statusCode")

                        // Only status 200 reads body(); any other status, for example a 400
                        // carrying an error JSON, is read from errorBody() so its header can still
                        // be parsed.
                        val responseBody = if (statusCode == 200) response.body() else response.errorBody()
                        Logger.debug(tag, "responseBody:$responseBody")

                        // With no body at all there is nothing to map, so a generic Retrofit
                        // failure is returned.
                        if (responseBody == null) {
                            val error = SystemCenterApiError.system(
                                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            )
                            Logger.debug(tag, "end error is : $error")
                            return@run SystemTeregramResult.Failure(error)
                        }

                        // string() consumes the body stream, so it is read once and the text is
                        // reused for every check below.
                        val res = responseBody.string()
                        Logger.debug(tag, "system_teregram resopnse result：${res}")

                        // 応答ヘッダーがない場合の判定
                        if (!res.contains("header")) {
                            // This is a plain substring test, so any reply lacking the text
                            // "header" is treated as a comma-separated line: with 12 fields, the
                            // field at index 10 goes to ErrorMapper; with 5 fields, or no line,
                            // the generic failure is used.
                            val headers = res.lines().firstOrNull()?.split(",")

                            Logger.debug(tag, "headers: $headers")

                            val error = if (headers?.isNotEmpty() == true && headers.size >= 11) {
                                ErrorMapper.map(headers[10], statusCode, null)
                            } else {
                                SystemCenterApiError.system(
                                    SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                                )
                            }
                            Logger.debug(tag, "end error is : $error")
                            return@run SystemTeregramResult.Failure(error)
                        }

                        // The header and payload are pulled from the same text by key; the payload
                        // is parsed only when the text "payload" appears, otherwise it stays null.
                        val headerData = GsonUtils.jsonToBeanByData<SysOpeApi.ResHeader>(res, "header")
                        val payloadData = if (res.contains("payload")) {
                            GsonUtils.jsonToBeanByData<ApiResultNotificationNewIssueResponse>(res, "payload")
                        } else {
                            null
                        }

                        // A missing header leaves no result code to branch on, so it is treated as
                        // a generic failure.
                        if (headerData == null) {
                            val error = SystemCenterApiError.system(
                                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            )
                            Logger.debug(tag, "end error is : $error")
                            return@run SystemTeregramResult.Failure(error)
                        }

                        // ステータスと結果コードに応じて処理を分岐
                        val code = headerData.resultCode
                        return@run when {
                            // Code 0000 on status 200 succeeds even when payloadData is null.
                            statusCode == 200 && code == "0000" -> {
                                // 正常な結果のレスポンスを返す
                                Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                                SystemTeregramResult.Success(SysOpeApi.Res(headerData, payloadData))
                            }

                            // Result code 0300 counts as success only when a payload came with
                            // it, and the code is passed along with it. A 0300 without a payload
                            // goes to the error branch.
                            statusCode == 200 && code == "0300" && payloadData is ApiResultNotificationNewIssueResponse -> {
                                // エアチャージチャージ実行【エアチャージ】特殊処理のメッセージ
                                SystemTeregramResult.Success(SysOpeApi.Res(headerData, payloadData), headerData.resultCode)
                            }

                            else -> {
                                // エラーレスポンスを返す
                                val authEndCd = if (statusCode == 400 && code == "1410") {
                                    // Only status 400 with code 1410 reaches this lookup; the
                                    // payload is tested against each listed response type in
                                    // order, the first match supplies its code (queryFinCd for the
                                    // no-device-model-change type), and a null or unmatched
                                    // payload gives null.
                                    when (val codable: Codable? = payloadData) {
                                        is ApiCardDeleteResponse -> codable.authReqEndCd
                                        is ApiNewIssueResponse -> codable.authReqEndCd
                                        is ApiReIssueResponse -> codable.authReqEndCd
                                        is ApiCreateSucceedNoDeviceModelChangeResponse -> codable.queryFinCd
                                        is ApiDeviceModelChangeResponse -> codable.authReqEndCd
                                        is ApiBalanceConfirmationResponse -> codable.authReqEndCd
                                        is ApiPointExchangeResponse -> codable.authReqEndCd
                                        is ApiAirChargeResponse -> codable.authReqEndCd
                                        is ApiAutoChargeReflectionResponse -> codable.authReqEndCd
                                        else -> null
                                    }
                                } else {
                                    null
                                }
                                // Every other status and code pair, including 200 with unknown
                                // codes, is turned into an error from the result code, status and
                                // the optional end code.
                                val error = ErrorMapper.map(code, statusCode, authEndCd)
                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // CancellationException is itself an Exception, so without this catch placed
                    // first, cancellation would be swallowed into a Failure instead of stopping
                    // the coroutine.
                    throw e
                } catch (e: Exception) {
                    Logger.error(tag, "err: ${e}")
                    // The order of the checks matters: SocketTimeoutException is an
                    // InterruptedIOException, so socket timeouts are classified as timeOutFailed
                    // by the earlier branch.
                    val error = when (e) {
                        is JSONException, is JsonParseException, is ParseException -> {
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        }
                        is InterruptedIOException -> {
                            SystemCenterApiError.timeOutFailed
                        }
                        else -> {
                            // Errors that are neither parsing nor interruption are split into
                            // HttpException (converter failure), known socket-level errors
                            // (network failure) and everything else.
                            val retroFitError = when (e) {
                                is HttpException -> RetrofitError.retrofitConverterFailed
                                is ConnectException, is SocketTimeoutException,
                                is UnknownHostException, is SSLHandshakeException,
                                is SocketException -> RetrofitError.retrofitNetworksFailed
                                else -> RetrofitError.retrofitOtherFailed
                            }
                            Logger.debug(tag, "retroFitError: $retroFitError")
                            SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                        }
                    }
                    Logger.error(tag, "end error is : ${error}")
                    SystemTeregramResult.Failure(error)
                }
            } else {
                // When offline, no request is sent and a business error is wrapped as a system
                // error so that callers see the same error type as elsewhere.
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            }
        Logger.debug(tagAuthor, "end success${result}")
        // Every branch converges here, so the final log line runs for failures as well as
        // successes.
        return result
    }
}
