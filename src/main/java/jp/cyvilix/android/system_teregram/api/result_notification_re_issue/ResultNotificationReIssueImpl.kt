/*
 * Sends a result-notification re-issue request and turns every outcome into a
 * SystemTeregramResult, returning Failure instead of throwing for all errors except coroutine
 * cancellation. The one suspend method first checks that an app context exists and that the active
 * network reports internet capability. It then builds the Retrofit call from the header and
 * payload, runs it on the IO dispatcher and reads the body or error body as text. Text without
 * "header" is read as CSV and its error code is passed to ErrorMapper. Otherwise the JSON header
 * and optional payload are parsed with Gson, and the status code plus the header's result code
 * choose between Success and Failure. Exceptions are sorted into JSON, timeout, network and other
 * failures.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.io.StringReader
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
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import appcontext.AppContext
import errormapping.ErrorMapper
import logging.Logger

/**
 * Holds no request state besides the injected service, so each call to
 * postResultNotificationReIssue stands alone.
 */
class ResultNotificationReIssueImpl : SysOpeApi(),
    ResultNotificationReIssue {
    /**
     * Must be assigned before postResultNotificationReIssue runs; reading a lateinit property
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var service: ResultNotificationReIssueService
    /**
     * Used only for the first and last log lines of the method; the other log lines use tag, which
     * is not declared in this class.
     */
    private val tagAuthor: String = ResultNotificationReIssueImpl::class.java.simpleName


    override suspend fun postResultNotificationReIssue(
        header: NestedHeader,
        payload: ApiResultNotificationReIssueRequest
    ): SystemTeregramResult<Res<ApiResultNotificationReIssueResponse>> {
        Logger.debug(tagAuthor, "start postResultNotificationReIssue header:$header,payload:$payload")

        // Header and payload go into one wrapper, and GsonUtils.toMap turns it into the argument
        // that service.resultNotificationReIssue takes.
        val reqPostPayload = ReqPayload(header, payload)
        val request = GsonUtils.toMap(reqPostPayload)
        // Only builds the call; nothing is sent until execute() inside the try block, so
        // call.request() can be logged first.
        val call = service.resultNotificationReIssue(request)
        Logger.debug(tag, "[server access]request info (\u8acb\u6c42\u5148URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header\u90e8):$header")
        Logger.debug(tag, "[server access]request info (payload\u90e8):$payload")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")
        // A null context fails the same way as having no network, so no request is attempted
        // without a context.
        val context = AppContext.context
        val teregramResult: SystemTeregramResult<Res<ApiResultNotificationReIssueResponse>> =
            if (context == null ||
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .run {
                        // With no active network, activeNetwork is null, getNetworkCapabilities
                        // returns null and the check below sees null, which is not true, so the
                        // method fails as not connected.
                        getNetworkCapabilities(activeNetwork)
                    }?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true
            ) {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            } else {
                try {
                    // execute() blocks the thread, so it runs on Dispatchers.IO and the caller's
                    // dispatcher is not held up.
                    val response = withContext(Dispatchers.IO) { call.execute() }
                    val statusCode = response.code()
                    Logger.debug(tag, "statusCode:${statusCode}")
                    // Only exactly 200 reads the normal body; any other code, for example 201 or
                    // 400, reads errorBody().
                    val responseBody = if (statusCode == 200) {
                        response.body()
                    } else {
                        response.errorBody()
                    }
                    Logger.debug(tag, "responseBody:$responseBody")
                    if (responseBody == null) {
                        val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        SystemTeregramResult.Failure(error)
                    } else {
                        // The body is read once into text, and every later check works on this
                        // string.
                        val result = responseBody.string()
                        Logger.debug(tag, "system_teregram resopnse result\uff1a$result")
                        // This is a plain substring test, so any text that contains "header"
                        // anywhere takes the JSON path; if that text is not a JSON object,
                        // JSONObject throws and the catch block reports a JSON analysis error.
                        if (!result.contains("header")) {
                            // Without a JSON header the error code is read from the 11th CSV column of the first line
                            val headerString = result.lines().firstOrNull()?.split(",")
                            Logger.debug(tag, "headers: $headerString")
                            val errorInfo =
                                if (headerString.isNullOrEmpty() || headerString.size < 11) {
                                    SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                                } else {
                                    ErrorMapper.map(headerString[10], statusCode, null)
                                }
                            Logger.debug(tag, "end error is : $errorInfo")
                            SystemTeregramResult.Failure(errorInfo)
                        } else {
                            val headerResponse = withContext(Dispatchers.Default) {
                                val typeHeader = object : TypeToken<ResHeader>() {}.type
                                // getString returns the nested "header" object as JSON text, which
                                // Gson then parses into ResHeader.
                                val headerString = JSONObject(result).getString("header")
                                GsonBuilder().create().fromJson<ResHeader>(
                                    StringReader(headerString),
                                    typeHeader
                                )
                            }

                            // Parsed only when the text mentions "payload"; without it the payload
                            // is null, which success with "0000" still accepts.
                            val payloadResponse = if (result.contains("payload")) {
                                withContext(Dispatchers.Default) {
                                    val typePayload = object : TypeToken<ApiResultNotificationReIssueResponse>() {}.type
                                    val payloadString = JSONObject(result).getString("payload")
                                    GsonBuilder().create().fromJson<ApiResultNotificationReIssueResponse>(
                                        StringReader(payloadString),
                                        typePayload
                                    )
                                }
                            } else {
                                null
                            }
                            // Gson can yield null, for example when the header value is JSON null
                            // and getString gives "null"; that case is reported as
                            // retrofitOtherFailed.
                            if (headerResponse == null) {
                                val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            } else {
                                val errorCode = headerResponse.resultCode
                                // Both conditions are needed: status 200 with any other result
                                // code, or result code "0000" with status 400, goes to the
                                // branches below.
                                if (statusCode == 200 && errorCode == "0000") {
                                    Logger.debug(
                                        tag,
                                        "end success headerData:$headerResponse,payloadData:$payloadResponse "
                                    )
                                    // The payload inside Res may be null here.
                                    SystemTeregramResult.Success(Res(headerResponse, payloadResponse))
                                } else if (statusCode == 200 && errorCode == "0300"
                                    && payloadResponse is ApiResultNotificationReIssueResponse) {
                                    // A "0300" result on 200 is still a success only when a
                                    // payload came with it, and the result code is
                                    // passed along so the caller can tell it apart from "0000".
                                    SystemTeregramResult.Success(Res(
                                        headerResponse,
                                        payloadResponse
                                    ),
                                        headerResponse.resultCode
                                    )
                                }else {
                                    // A detail code is extracted only for status 400 together with
                                    // result code "1410"; for example status 200 with "0300" and
                                    // no payload reaches this point with errorCd null.
                                    val errorCd: String? = if (statusCode == 400) {
                                        // The payload is widened to Codable and matched by its
                                        // concrete type. Each listed type gives its authReqEndCd,
                                        // except ApiCreateSucceedNoDeviceModelChangeResponse,
                                        // which gives queryFinCd. A null payload or any other type
                                        // gives null.
                                        when (errorCode) {
                                            "1410" -> when (val codable: Codable? = payloadResponse) {
                                                is ApiBalanceConfirmationResponse -> codable.authReqEndCd
                                                is ApiNewIssueResponse -> codable.authReqEndCd
                                                is ApiReIssueResponse -> codable.authReqEndCd
                                                is ApiPointExchangeResponse -> codable.authReqEndCd
                                                is ApiAirChargeResponse -> codable.authReqEndCd
                                                is ApiCardDeleteResponse -> codable.authReqEndCd
                                                is ApiAutoChargeReflectionResponse -> codable.authReqEndCd
                                                is ApiCreateSucceedNoDeviceModelChangeResponse -> codable.queryFinCd
                                                is ApiDeviceModelChangeResponse ->codable.authReqEndCd
                                                else -> null
                                            }
                                            else -> null
                                        }
                                    } else {
                                        null
                                    }
                                    // The mapper gets the header's result code, the HTTP status
                                    // and the optional detail code from above.
                                    val error =
                                        ErrorMapper.map(errorCode, statusCode, errorCd)
                                    Logger.debug(tag, "end error is : $error")
                                    SystemTeregramResult.Failure(error)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the request or from parsing ends in a Failure; only
                    // coroutine cancellation is rethrown to the caller.
                    if (e is CancellationException) throw e
                    Logger.error(tag, "err: ${e}")
                    val error =
                        if (e is JSONException || e is JsonParseException || e is ParseException) {
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError) )
                        } else if (e is InterruptedIOException) {
                            // SocketTimeoutException is an InterruptedIOException, so socket
                            // timeouts are caught by this branch and reported as timeOutFailed.
                            SystemCenterApiError.timeOutFailed
                        } else {
                            val retroFitError =
                                if (e is HttpException) {
                                    RetrofitError.retrofitConverterFailed
                                } else if (e is ConnectException ||
                                    e is SocketTimeoutException ||
                                    e is UnknownHostException ||
                                    e is SSLHandshakeException ||
                                    e is SocketException
                                ) {
                                    // Connection, DNS, TLS handshake and socket errors all map to
                                    // the same networks failure.
                                    RetrofitError.retrofitNetworksFailed
                                } else {
                                    // Anything not matched above, such as an
                                    // IllegalStateException, becomes retrofitOtherFailed.
                                    RetrofitError.retrofitOtherFailed
                                }
                            Logger.debug(tag, "retroFitError: $retroFitError")
                            SystemCenterApiError.system(SystemError.retrofit(retroFitError) )
                        }
                    Logger.error(tag, "end error is : ${error}")
                    SystemTeregramResult.Failure(error)
                }
            }
        // Each branch above assigns teregramResult, so this log line and the return run for
        // Success and Failure alike.
        Logger.debug(tagAuthor, "end success${teregramResult}")

        return teregramResult
    }
}
