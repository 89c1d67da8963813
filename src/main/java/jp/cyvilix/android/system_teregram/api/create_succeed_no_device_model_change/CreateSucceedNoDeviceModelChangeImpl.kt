/*
 * Sends one request through a Retrofit service and turns the outcome into a SystemTeregramResult
 * success or a typed error. The service call is built first, and the request runs only after a
 * connectivity check passes, on the IO dispatcher. The raw reply text is split two ways: JSON-like
 * text is read as a header plus an optional payload and judged by HTTP status and the header
 * result code. Text without "header" is read as comma-separated values instead. Thrown exceptions
 * become error values by type, except coroutine cancellation, which is rethrown.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import retrofit2.HttpException
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import com.google.gson.JsonParseException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException

/**
 * Adds no state beyond the log tag and the injected service; everything else comes from SysOpeApi.
 */
class CreateSucceedNoDeviceModelChangeImpl: CreateSucceedNoDeviceModelChange, SysOpeApi() {
    /**
     * Used for the start and end log lines, while the steps in between log under the inherited
     * tag.
     */
    private val tagNoDeviceModel = CreateSucceedNoDeviceModelChangeImpl::class.java.simpleName

    lateinit var service: CreateSucceedNoDeviceModelChangeService

    /**
     * Returns Success only for a readable header with status 200 plus result code "0000", or
     * "0300" with a parsed payload. Every other case returns Failure, except cancellation, which
     * propagates.
     */
    override suspend fun postCreateSucceedNoDeviceModelChange(
        header: NestedHeader,
        payload: ApiCreateSucceedNoDeviceModelChangeRequest
    ): SystemTeregramResult<Res<ApiCreateSucceedNoDeviceModelChangeResponse>> {
        // パスワードを含むため payload の内容はログに出さない
        Logger.debug(tagNoDeviceModel, "start postChangePassword header:$header,payload:****")
        // Header and payload are wrapped together and flattened to a map, and that map is the only
        // form the service receives.
        val reqPayload = SysOpeApi.ReqPayload(header, payload)
        val params: Map<String, Any> = GsonUtils.toMap(reqPayload)
        val call = service.createSucceedNoDeviceModelChange(params)
        // If the flattened map has no "MTNO" key, this prints "null" rather than failing.
        Logger.debug(tag, "携帯端末処理通番（MTNO）:${params["MTNO"]}")
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")
        // インターネット接続可否を確認
        val context = AppContext.context
        // A missing application context or a null capabilities result both leave
        // networkCapabilities null, which is treated as offline below.
        val networkCapabilities = if (context != null) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.getNetworkCapabilities(manager.activeNetwork)
        } else null
        val isConnected = networkCapabilities != null &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // When offline, the call object exists but is never executed, so no request leaves the
        // device.
        val apiResult: SystemTeregramResult<Res<ApiCreateSucceedNoDeviceModelChangeResponse>> = if (!isConnected)
        {
            val errorCode = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $errorCode")
            Logger.error(tag, "end errorCode is : ${errorCode}")
            SystemTeregramResult.Failure(SystemCenterApiError.system(errorCode))
        } else {
            try {
                // execute() blocks the thread until the reply arrives, so it is moved off the
                // caller's dispatcher onto IO.
                val result = withContext(Dispatchers.IO) { call.execute() } // 送信
                val statusCode = result.raw().code
                Logger.debug(tag, "statusCode:$statusCode")
                // Non-200 replies still carry a server body in errorBody(), and that is parsed the
                // same way below.
                val responseBody = if (statusCode == 200) result.body() else result.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    SystemTeregramResult.Failure(error)
                } else {
                    // string() reads the whole body at once; the body cannot be read a second time
                    // after this.
                    val res = responseBody.string()
                    Logger.debug(tag, "system_teregram resopnse result：$res")
                    // This is a plain substring test on the raw text, so any occurrence of
                    // "header", even inside a value, selects the JSON path.
                    if (res.contains("header")) {
                        val headerRes = GsonUtils.jsonToBeanByData<ResHeader?>(
                            res,
                            "header"
                        )
                        // A reply with a header but no "payload" text yields a null payload, which
                        // still allows success for "0000".
                        val payloadBody = if (!res.contains("payload")) {
                            null
                        } else {
                            GsonUtils.jsonToBeanByData<ApiCreateSucceedNoDeviceModelChangeResponse>(
                                res,
                                "payload"
                            )
                        }
                        // Widening to Codable lets the type checks below test the parsed payload;
                        // a missing payload stays null and matches no type.
                        val codable: Codable? = payloadBody
                        if (headerRes == null) {
                            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            Logger.debug(tag, "end error is : $error")
                            SystemTeregramResult.Failure(error)
                        } else {
                            val resultCode = headerRes.resultCode
                            // Both conditions are needed, so for example status 400 with code
                            // "0000" falls through to the error branch.
                            if (statusCode == 200 && resultCode == "0000") {
                                Logger.debug(tag, "end success headerData:$headerRes,payloadData:$payloadBody ")
                                SystemTeregramResult.Success(SysOpeApi.Res(headerRes, payloadBody))
                            } else if (statusCode == 200 && resultCode == "0300" && codable is ApiCreateSucceedNoDeviceModelChangeResponse) {
                                SystemTeregramResult.Success(SysOpeApi.Res(headerRes, payloadBody), headerRes.resultCode)
                            } else {
                                val authReqEndCd =
                                    if (statusCode == 400 && resultCode == "1410") {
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
                                            else -> null
                                        }
                                    } else null
                                // ErrorMapper receives the header result code, the HTTP status and
                                // the optional end code, and its result is returned as the
                                // failure.
                                val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            }
                        }
                    } else {
                        // Text without "header" is treated as comma-separated values. Only the
                        // first line is split, and an empty body gives a single empty field.
                        val httpErrorCode = res.lines().firstOrNull()?.split(",")
                        Logger.debug(tag, "headers: $httpErrorCode")
                        val error =
                            if (!httpErrorCode.isNullOrEmpty() && httpErrorCode.size >= 11) {
                                ErrorMapper.map(
                                    httpErrorCode[10],
                                    statusCode,
                                    null
                                )
                            } else SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        SystemTeregramResult.Failure(error)
                    }
                }
            } catch (e: Exception) {
                // Rethrowing keeps coroutine cancellation working instead of reporting it as an
                // API error.
                if (e is CancellationException) throw e
                //decode失敗／大体JSON失敗 →解析失敗に含む
                Logger.error(tag, "err: ${e}")
                // Parsing failures from org.json, Gson or java.text all collapse into the same
                // JSON analysis error.
                val error = if (
                    e is JSONException ||
                    e is JsonParseException ||
                    e is ParseException
                ) {
                    SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                } else if (e is InterruptedIOException) {
                    SystemCenterApiError.timeOutFailed
                } else {
                    val retroFitError =
                        if (e is HttpException) {
                            // HttpException is labelled as a converter failure, separate from
                            // connection-level failures.
                            RetrofitError.retrofitConverterFailed
                        } else if (
                            e is ConnectException ||
                            e is SocketTimeoutException ||
                            e is UnknownHostException ||
                            e is SSLHandshakeException ||
                            e is SocketException
                        ){
                            RetrofitError.retrofitNetworksFailed
                        } else {
                            // Any other exception, including runtime errors from this method's own
                            // code, becomes the generic Retrofit failure.
                            RetrofitError.retrofitOtherFailed
                        }
                    Logger.debug(tag, "retroFitError: $retroFitError")
                    SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                }
                Logger.error(tag, "end error is : ${error}")
                SystemTeregramResult.Failure(error)
            }
        }
        // Every branch that does not rethrow assigns apiResult, so this single log and return
        // serve both success and failure.
        Logger.debug(tagNoDeviceModel, "end success${apiResult}")
        return apiResult
    }
}
