/*
 * Posts a re-issue request through a Retrofit service and turns the HTTP outcome into a
 * SystemTeregramResult. The header and payload are flattened into a string map, and the call runs
 * on the IO dispatcher only when the active network reports internet capability. The success or
 * error body is then read: text containing "header" is split into a header and a payload, each
 * decoded by Gson, while other text is read as a comma-separated first line. The HTTP status and
 * the result code choose between Success and a Failure built through ErrorMapper, thrown
 * exceptions map to system errors, and a missing network yields a not-connected business error.
 * `service` must be assigned before postReIssue is called.
 */
package jp.cyvilix.android.system_teregram.api.re_issue

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import java.io.StringReader
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.math.BigDecimal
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
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import errormapping.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import logging.Logger

class ReIssueImpl : SysOpeApi(), ReIssue {

    /**
     * Used only for the start and final log lines; the log lines in between use `tag`.
     */
    private val tagReIssue: String = ReIssueImpl::class.java.simpleName

    lateinit var service: ReIssueService

    /**
     * Covers the unchecked casts of the request map and of the Res objects built from the decoded
     * header and payload.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun postReIssue(
        header: SysOpeApi.NestedHeader,
        payload: ApiReIssueRequest,
    ): SystemTeregramResult<SysOpeApi.Res<ApiReIssueResponse>> {
        Logger.debug(tagReIssue, "start postReIssue header:" + header + ",payload:" + payload)
        val reqPayload = SysOpeApi.ReqPayload(header, payload)
        // The cast is unchecked, so a non-string value in the map is not caught here; this map
        // becomes the request sent by service.reIssue, and its "MTNO" entry is logged below.
        val map = GsonUtils.toMap(reqPayload) as Map<String, String>
        val call = service.reIssue(map)
        Logger.debug(tag, "携帯端末処理通番（MTNO）:" + map["MTNO"])
        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):$payload")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")
        // If AppContext.context is null, the manager and capabilities are null, the check below is
        // false, and result stays null, so the method ends with the not-connected error.
        val connectivityManager = AppContext.context?.let {
            it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        val activeNetwork = connectivityManager?.activeNetwork
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
        var result: SystemTeregramResult<SysOpeApi.Res<ApiReIssueResponse>>? = null
        // Compared with true because the safe-call chain yields a nullable Boolean.
        if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            try {
                // execute() blocks until the response arrives, so it runs on the IO dispatcher
                // while this coroutine suspends.
                val response = withContext(Dispatchers.IO) { call.execute() }
                val statusCode = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")
                // For non-200 statuses the error body is read instead, so a 400 response carrying
                // a header and result code can still be mapped precisely.
                val responseBody = if (statusCode == 200) response.body() else response.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val error: SystemCenterApiError = SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    )
                    Logger.debug(tag, "end error is : $error")
                    result = SystemTeregramResult.Failure(error)
                } else {
                    // string() consumes the body, so it is read once and only this copy is parsed
                    // afterwards.
                    val str = responseBody.string()
                    Logger.debug(tag, "system_teregram resopnse result：$str")
                    // This is a substring test, not a parse, so any text containing "header" takes
                    // the JSON path; if that text is not valid JSON, JSONObject throws and the
                    // catch maps it to jsonAnalysisError.
                    if (str.contains("header")) {
                        val headerData = withContext(Dispatchers.Default) {
                            val format = object : TypeToken<SysOpeApi.ResHeader?>() {}.type
                            // getString returns a nested object as its JSON text, which Gson then
                            // decodes; a missing "header" key throws JSONException.
                            val headerJson = JSONObject(str).getString("header")
                            val reader = StringReader(headerJson)
                            GsonBuilder().create().fromJson<Any?>(
                                reader,
                                format
                            )
                        } as SysOpeApi.ResHeader?
                        var payloadData: Codable? = null
                        // Without a "payload" substring, payloadData stays null and is passed on
                        // that way.
                        if (str.contains("payload")) {
                            payloadData = withContext(Dispatchers.Default) {
                                val format = object : TypeToken<ApiReIssueResponse?>() {}.type
                                val payload = JSONObject(str).getString("payload")
                                val reader = StringReader(payload)
                                GsonBuilder().create().fromJson<Any?>(
                                    reader,
                                    format
                                )
                            } as Codable?
                        }
                        // Gson returns null when the header value is the literal null or empty,
                        // which is treated as an unspecified Retrofit failure.
                        if (headerData == null) {
                            val error: SystemCenterApiError = SystemCenterApiError.system(
                                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            )
                            Logger.debug(tag, "end error is : $error")
                            result = SystemTeregramResult.Failure(error)
                        } else {
                            val resultCode = headerData.resultCode
                            // Status 200 with "0000" succeeds even when payloadData is null, since
                            // no payload check is made in this branch.
                            result = if (statusCode == 200 && resultCode == "0000") {
                                Logger.debug(
                                    tag,
                                    "end success headerData:$headerData,payloadData:$payloadData "
                                )
                                SystemTeregramResult.Success(
                                    SysOpeApi.Res<Codable>(headerData, payloadData) as SysOpeApi.Res<ApiReIssueResponse>
                                )
                            } else if (statusCode == 200 && resultCode == "0300" && payloadData is ApiReIssueResponse) {
                                // This Success also carries the result code, so callers can tell a
                                // "0300" outcome apart from a plain "0000" success.
                                SystemTeregramResult.Success<SysOpeApi.Res<ApiReIssueResponse>>(
                                    SysOpeApi.Res<Codable>(headerData, payloadData) as SysOpeApi.Res<ApiReIssueResponse>,
                                    headerData.resultCode
                                )
                            } else {
                                var authReqEndCd: String? = null
                                // Only a 400 status with result code "1410" supplies the extra
                                // code; in every other failure ErrorMapper receives null.
                                if (statusCode == 400 && resultCode == "1410") {
                                    if (payloadData is ApiCardDeleteResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiNewIssueResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiReIssueResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiCreateSucceedNoDeviceModelChangeResponse) {
                                        // For this response type the value comes from queryFinCd,
                                        // not from an authReqEndCd field.
                                        authReqEndCd =
                                            payloadData.queryFinCd

                                    } else if (payloadData is ApiDeviceModelChangeResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiBalanceConfirmationResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiPointExchangeResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiAirChargeResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    } else if (payloadData is ApiAutoChargeReflectionResponse) {
                                        authReqEndCd = payloadData.authReqEndCd

                                    }
                                }
                                // ErrorMapper builds the final error from the server result code,
                                // the HTTP status and the optional extra code.
                                val error: SystemCenterApiError = ErrorMapper.map(
                                    resultCode,
                                    statusCode,
                                    authReqEndCd
                                )
                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            }
                        }
                    } else {
                        // Non-JSON response: the first line holds comma-separated header fields
                        val headers: List<String>? =
                            str.lines()
                                .firstOrNull()
                                ?.split(
                                    ",",
                                )
                        Logger.debug(tag, "headers: $headers")
                        // The line needs at least 11 fields, and the eleventh is passed as the
                        // result code. For example, "a,b,c,d,e,f,g,h,i,j,9999" maps "9999" with
                        // the HTTP status. An empty body splits to one empty field, so it falls
                        // back to the unspecified failure.
                        val error: SystemCenterApiError = if ((headers?.isNotEmpty() == true) && headers.size >= 11) {
                            ErrorMapper.map(
                                headers[10], statusCode, null
                            )
                        } else {
                            SystemCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed
                                )
                            )
                        }
                        Logger.debug(tag, "end error is : $error")
                        result = SystemTeregramResult.Failure(error)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation propagates instead of
                // being reported as an API failure.
                if (e is CancellationException) throw e
                Logger.error(tag, "err: ${e}")
                // JSON and parse errors from reading the body map to an internal analysis error; a
                // ClassCastException from the casts above is not in this list and ends as an
                // unspecified Retrofit failure.
                val retroFitError: SystemCenterApiError = if ((e is JSONException) || (e is JsonParseException) || (e is ParseException)) {
                    SystemCenterApiError.system(
                        SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                    )
                } else if (e is InterruptedIOException) {
                    SystemCenterApiError.timeOutFailed
                } else {
                    // HttpException maps to converter failure. The listed connection, DNS, TLS and socket
                    // exceptions map to network failure, and anything else maps to other failure.
                    val retrofitError = if ((e is HttpException)) RetrofitError.retrofitConverterFailed else if ((e is ConnectException) || (e is SocketTimeoutException) || ((e is UnknownHostException)) || ((e is SSLHandshakeException)) || ((e is SocketException)) || ((e is UnknownHostException))) RetrofitError.retrofitNetworksFailed else RetrofitError.retrofitOtherFailed
                    Logger.debug(tag, "retroFitError: $retrofitError")
                    SystemCenterApiError.system(SystemError.retrofit(retrofitError))
                }

                Logger.error(tag, "end error is : ${retroFitError}")
                result = SystemTeregramResult.Failure(retroFitError)
            }
        }
        // Every branch inside the connectivity check assigns result, so null here means only that
        // the internet capability check failed.
        if (result == null) {
            val errorCode: BusinessError = BusinessError.notConnectedToInternet
            val business = SystemError.business(errorCode)
            Logger.debug(tag, "end error is : $business")
            Logger.error(tag, "end errorCode is : ${business}")
            val error: SystemCenterApiError = SystemCenterApiError.system(business)
            result = SystemTeregramResult.Failure(error)
        }
        // Logs the final result whether it is a Success or a Failure.
        Logger.debug(tagReIssue, "end success${result}")
        return result
    }
}
