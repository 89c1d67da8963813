/*
 * Sends a password change request to the server and turns each handled outcome into a
 * SystemTeregramResult rather than letting transport or parsing errors escape. The header and
 * payload are wrapped in a ReqPayload and flattened to a map for the injected
 * ChangePasswordService. Connectivity is checked next, and only then is the call executed on the
 * IO dispatcher. The response text is classified in order: missing body, text without a header
 * key, unparsable header, then result codes. Success needs HTTP 200 with code "0000", or "0300"
 * with a payload; other codes go through ErrorMapper, and caught exceptions become JSON, timeout
 * or retrofit errors.
 */
package jp.cyvilix.android.system_teregram.api.change_password

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import appcontext.AppContext

import com.google.gson.JsonParseException

import errormapping.ErrorMapper

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import javax.net.ssl.SSLHandshakeException

import jp.cyvilix.android.common.ios_bridge.Codable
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

import org.json.JSONException

import retrofit2.HttpException

import jp.cyvilix.android.common.utils.GsonUtils

/**
 * Implements ChangePassword on top of SysOpeApi; service must be assigned before the first request
 * is made.
 */
class ChangePasswordImpl : SysOpeApi(), ChangePassword {

    /**
     * Each early exit inside the labelled run block yields a Failure value instead of throwing, so
     * the final log and return run for every handled outcome; exceptions raised before the try
     * block, such as while building the map or the call, reach the caller unchanged.
     */
    override suspend fun postChangePassword(
        header: NestedHeader,
        payload: ApiChangePasswordRequest
    ): SystemTeregramResult<Res<ApiChangePasswordResponse>> {
        // パスワードを含むため payload の内容はログに出さない
        Logger.debug(
            tagAuthor,
            "start postChangePassword header:$header,payload:****"
        )
        val result: SystemTeregramResult<Res<ApiChangePasswordResponse>> = run post@{
            val request =
                ReqPayload(
                    header,
                    payload
                )
            val mapData = GsonUtils.toMap(request)
            // This only creates the Retrofit call; it is not executed until the connectivity check
            // passes, which also lets its URL be logged beforehand.
            val responseBody = service.changePassword(mapData)
            Logger.debug(tag, "[server access]request info (請求先URL):" + responseBody.request().url)
            Logger.debug(tag, "[server access]request info (header部):$header")
            // The payload is masked here for the same reason as in the start log.
            Logger.debug(tag, "[server access]request info (payload部):****")
            Logger.debug(tag, "start SysOpeApi.post call:$responseBody")

            // ネットワーク接続の確認
            val hasInternet = AppContext.context?.let {
                val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkStatus = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                networkStatus?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }

            // hasInternet is null when there is no app context or no active network capabilities;
            // comparing with != true treats null like false, so the call is never executed without
            // a confirmed internet capability.
            if(hasInternet != true) {
                val errorCode = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $errorCode")
                Logger.debug(tag, "end errorCode is : $errorCode")
                return@post SystemTeregramResult.Failure(
                    SystemCenterApiError.system(errorCode)
                )
            }
            try {
                // execute() blocks, so it runs on the IO dispatcher, and the coroutine resumes
                // with the Response on the caller's context.
                withContext(Dispatchers.IO) {
                    responseBody.execute()
                }.let { response ->
                    val statusCode = response.raw().code
                    Logger.debug(tag, "statusCode:$statusCode")
                    // Non-200 responses are read from the error body, so server error details
                    // still go through the same parsing below.
                    val body = if (statusCode == 200) {
                        response.body()
                    } else {
                        response.errorBody()
                    }

                    Logger.debug(
                        tag,
                        "responseBody:$body"
                    )
                    // Null means no readable body or error body was available, which is reported
                    // as the generic retrofit failure.
                    if (body == null) {
                        val systemError =
                            SystemCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed
                                )
                            )
                        Logger.debug(
                            tag,
                            "end error is : $systemError"
                        )
                        return@post SystemTeregramResult.Failure(systemError)
                    }
                    // string() consumes the body stream, so the text is read once and reused for
                    // every check below.
                    val resString = body.string()
                    Logger.debug(
                        tag,
                        "system_teregram resopnse result：$resString"
                    )
                    if (!resString.contains("header")) {
                        // header を含まない場合は先頭行の 11 番目の項目でエラーを判定
                        val header = resString.lines().firstOrNull()
                        val headers = header?.split(",")
                        Logger.debug(
                            tag,
                            "headers: $headers"
                        )
                        // For example, a first line with eleven or more comma-separated fields
                        // passes its field at index 10 to ErrorMapper, while an empty body yields
                        // a single empty field and so retrofitOtherFailed.
                        val errorCode =
                            if (headers != null && headers.isNotEmpty() && headers.size >= 11) {
                                ErrorMapper.map(headers[10], statusCode, null)
                            } else {
                                SystemCenterApiError.system(
                                    SystemError.retrofit(
                                        RetrofitError.retrofitOtherFailed
                                    )
                                )
                            }
                        Logger.debug(
                            tag,
                            "end error is : $errorCode"
                        )
                        return@post SystemTeregramResult.Failure(errorCode)
                    }
                    // A null header covers both a missing header key and one that cannot be
                    // mapped, and it ends the request as a failure below.
                    val headerData: ResHeader? =
                        GsonUtils.jsonToBeanByData<ResHeader>(resString, "header")
                    // The payload is parsed only when the text contains "payload" anywhere; a null
                    // payload still allows the "0000" success but rules out the "0300" one.
                    val payloadData: ApiChangePasswordResponse? = if (resString.contains("payload")) {
                        GsonUtils.jsonToBeanByData<ApiChangePasswordResponse>(
                            resString,
                            "payload"
                        )
                    } else {
                        null
                    }
                    if (headerData == null) {
                        val errorCode =
                            SystemCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed
                                )
                            )
                        Logger.debug(
                            tag,
                            "end error is : $errorCode"
                        )
                        return@post SystemTeregramResult.Failure(
                            errorCode
                        )
                    }
                    val responseCode = headerData.resultCode
                    val codable: Codable? = payloadData

                    // Both the HTTP status and the header result code must match; a 200 with any
                    // other code falls through to ErrorMapper.
                    if (statusCode == 200 && responseCode == "0000") {
                        Logger.debug(
                            tag,
                            "end success" +
                                    " headerData:$headerData,payloadData:$payloadData "
                        )
                        return@post SystemTeregramResult.Success(
                            Res(
                                headerData,
                                payloadData
                            )
                        )
                    } else if (statusCode == 200 && responseCode == "0300" && codable is ApiChangePasswordResponse) {
                        // Code "0300" counts as success only with a non-null payload, and the
                        // result code is passed along so callers can tell it apart from a plain
                        // success.
                        return@post SystemTeregramResult.Success(
                            Res(
                                headerData,
                                payloadData
                            ), headerData.resultCode
                        )
                    }
                    // 400/1410 の場合はレスポンスごとのコードをエラー生成に渡す
                    val authReqEndCd = if (statusCode == 400 && responseCode == "1410") {
                        // The third ErrorMapper argument is read from whichever response type
                        // codable matches; outside the 400 and "1410" case, or with no match, it
                        // is null.
                        when (codable) {
                            is ApiCardDeleteResponse -> codable.authReqEndCd
                            is ApiNewIssueResponse -> codable.authReqEndCd
                            is ApiReIssueResponse -> codable.authReqEndCd
                            is ApiCreateSucceedNoDeviceModelChangeResponse -> codable.queryFinCd
                            is ApiDeviceModelChangeResponse -> codable.authReqEndCd
                            is ApiBalanceConfirmationResponse -> codable.authReqEndCd
                            is ApiPointExchangeResponse -> codable.authReqEndCd
                            is ApiAirChargeResponse -> codable.authReqEndCd
                            is ApiAutoChargeReflectionResponse -> codable.authReqEndCd
                            else -> {
                                null
                            }
                        }
                    } else null

                    // Every response not accepted above is mapped from its result code and HTTP
                    // status, plus the code picked for the 400 and "1410" case.
                    val errorCode =
                        ErrorMapper.map(
                            responseCode,
                            statusCode,
                            authReqEndCd
                        )
                    Logger.debug(
                        tag,
                        "end error is : $errorCode"
                    )
                    SystemTeregramResult.Failure(errorCode)
                }
            } catch (e: Exception) {
                // Rethrown so that coroutine cancellation keeps propagating instead of being
                // reported as a Failure.
                if (e is CancellationException) throw e
                Logger.debug(tag, "err: $e")
                val networkError = when (e) {
                    is JSONException, is JsonParseException, is ParseException -> {
                        SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    }
                    is InterruptedIOException -> {
                        SystemCenterApiError.timeOutFailed
                    }
                    else -> {
                        // HttpException maps to the converter failure, the listed connection-level
                        // exceptions to the network failure, and anything else to the other
                        // failure; all are wrapped as system retrofit errors.
                        val errorCode = when (e) {
                            is HttpException -> {
                                RetrofitError.retrofitConverterFailed
                            }
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException,
                            -> {
                                RetrofitError.retrofitNetworksFailed
                            }
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        Logger.debug(
                            tag,
                            "retroFitError: $errorCode"
                        )
                        SystemCenterApiError.system(
                            SystemError.retrofit(
                                errorCode
                            )
                        )
                    }
                }
                Logger.debug(tag, "end error is : $networkError")
                SystemTeregramResult.Failure(networkError)
            }
        }
        // Logged for successes and handled failures alike, since both arrive here as the run
        // block's value.
        Logger.debug(tagAuthor, "end success$result")
        return result
    }

    /**
     * Must be assigned before postChangePassword runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ChangePasswordService
    /**
     * The class simple name, used as the tag for the start and end log lines, separate from the
     * tag used inside the request flow.
     */
    private val tagAuthor: String = ChangePasswordImpl::class.java.simpleName
}
