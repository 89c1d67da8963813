/*
 * Sends a number-appid request through a Retrofit call from `service` and turns the outcome into a
 * SystemTeregramResult. The header and payload are flattened into a request map, and the call runs
 * on the IO dispatcher only after a connectivity check passes. The response text is then parsed
 * with Gson as a JSON header plus an optional payload, or read as a comma-separated line when it
 * has no header. The header's resultCode and the HTTP status together choose plain success,
 * success carrying a code, or an error from ErrorMapper. Thrown exceptions other than cancellation
 * become typed failures, and `service` must be assigned before postNumberAppid is called.
 */
package jp.cyvilix.android.system_teregram.api.number_appid

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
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
import errormapping.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import appcontext.AppContext
import logging.Logger
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class NumberAppidImpl : SysOpeApi(), NumberAppid {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, so whoever creates the object must set it before the
     * first request.
     */
    lateinit var service: NumberAppidService

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private val tagAuthor = javaClass.simpleName

    /**
     * Only exceptions thrown inside the try block become Failure values; the map conversion, the
     * call creation and the connectivity check all run before that block.
     */
    override suspend fun postNumberAppid(
        header: NestedHeader,
        payload: ApiNumberAppidRequest
    ): SystemTeregramResult<Res<ApiNumberAppidResponse>> {
        Logger.debug(
            tag = tagAuthor,
            msg = "start postNumberAppid header:${header}"
        )
        // The call is built before the connectivity check, so its URL can be read and logged
        // through request() even when the request is never executed.
        val call = service.numberAppid(
            requestMap = GsonUtils.toMap(ReqPayload(header, payload))
        ).also {
            Logger.debug(
                tag = tag,
                msg = "[server access]request info (請求先URL):${it.request().url}"
            )
            Logger.debug(
                tag = tag,
                msg = "[server access]request info (header部):${header}"
            )
            Logger.debug(
                tag = tag,
                msg = "[server access]request info (payload部):${payload}"
            )
        }
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // The run block is labelled post so each branch can end with return@post, and every path
        // then passes through the trailing also.
        return run<SystemTeregramResult<Res<ApiNumberAppidResponse>>> post@{
            // Fail without a request when no active network offers internet access
            val context = AppContext.context
            // A null AppContext.context leaves networkCapabilities null, which is handled the same
            // as having no internet-capable active network.
            val networkCapabilities = context?.let {
                val manager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                manager.getNetworkCapabilities(manager.activeNetwork)
            }
            if (networkCapabilities == null ||
                !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                val business = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $business")
                Logger.error(tag, "end errorCode is : ${business}")
                // suspendCoroutine resumes at once with the failure, so the value comes back just
                // as a direct return would; the same pattern is used on every exit below.
                return@post suspendCoroutine {
                    it.resume(SystemTeregramResult.Failure(SystemCenterApiError.system(business)))
                }
            }

            try {
                // execute() blocks the calling thread, so it is moved onto the IO dispatcher.
                val response = withContext(Dispatchers.IO) {
                    call.execute()
                }
                val statusCode = response.code()
                Logger.debug(tag, "statusCode:$statusCode")

                // Non-200 responses are read from the error body, so error replies go through the
                // same parsing as successful ones.
                val responseBody =
                    if (statusCode == 200) response.body() else response.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val error = SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    )
                    Logger.debug(tag, "end error is : $error")
                    return@post suspendCoroutine {
                        it.resume(SystemTeregramResult.Failure(error))
                    }
                }

                // string() reads the whole body into memory, and the body can be consumed only
                // once, so every check below works on this copy.
                val result = responseBody.string()
                Logger.debug(
                    tag = tag,
                    msg = "system_teregram resopnse result：${result}"
                )

                // The check is a plain substring test on the raw text. Without "header", the first
                // line is split on commas, and at least 11 fields are needed, since field index 10
                // goes to ErrorMapper as the code. For example, "a,b,c,d,e,f,g,h,i,j,E01" maps
                // "E01", while an empty body yields [""] with size 1 and falls back to
                // retrofitOtherFailed.
                if (!result.contains("header")) {
                    val headerArr = result.lines().firstOrNull()?.split(",")
                    Logger.debug(
                        tag = tag,
                        msg = "headers: ${headerArr}"
                    )
                    val error =
                        if (headerArr.isNullOrEmpty() || headerArr.size < 11) {
                            SystemCenterApiError.system(
                                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            )
                        } else {
                            ErrorMapper.map(headerArr[10], statusCode, null)
                        }
                    Logger.debug(tag, "end error is : $error")
                    return@post suspendCoroutine {
                        it.resume(SystemTeregramResult.Failure(error))
                    }
                }

                // getString returns the header value as JSON text, which Gson then reads into
                // ResHeader. If the text is not a JSON object, or "header" appears only elsewhere
                // rather than as a key, a JSONException is thrown and the catch block maps it to
                // jsonAnalysisError.
                val headerData = withContext(Dispatchers.Default) {
                    GsonBuilder().create().fromJson<ResHeader>(
                        StringReader(JSONObject(result).getString("header")),
                        object : TypeToken<ResHeader>() {}.type
                    )
                }
                // The payload is parsed only when the substring "payload" occurs somewhere in the
                // text; otherwise it stays null. A missing key still throws JSONException, just as
                // it does for the header.
                val payloadData: Codable? = if (!result.contains("payload")) {
                    null
                } else {
                    withContext(Dispatchers.Default) {
                        GsonBuilder().create().fromJson<ApiNumberAppidResponse>(
                            StringReader(JSONObject(result).getString("payload")),
                            object : TypeToken<ApiNumberAppidResponse>() {}.type
                        )
                    }
                }

                // If Gson produced no header object, the response is treated as an unusable
                // Retrofit result instead of being mapped by code.
                if (headerData == null) {
                    val error = SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    )
                    Logger.debug(tag, "end error is : $error")
                    return@post suspendCoroutine {
                        it.resume(SystemTeregramResult.Failure(error))
                    }
                }
                val resultCode = headerData.resultCode
                // On status 200 with "0000", the call succeeds even when the payload is null.
                if (statusCode == 200 && resultCode == "0000") {
                    Logger.debug(
                        tag,
                        "end success headerData:${headerData},payloadData:${payloadData} "
                    )
                    return@post suspendCoroutine {
                        it.resume(
                            SystemTeregramResult.Success(
                                Res(headerData, payloadData as ApiNumberAppidResponse?)
                            )
                        )
                    }
                } else if (statusCode == 200 && resultCode == "0300") {
                    // On "0300", success carries the result code, but only when the payload was
                    // parsed; with a null payload, control falls through to ErrorMapper below.
                    if (payloadData is ApiNumberAppidResponse) {
                        return@post suspendCoroutine {
                            it.resume(
                                SystemTeregramResult.Success(
                                    Res(headerData, payloadData),
                                    headerData.resultCode
                                )
                            )
                        }
                    }
                }

                // An auth end code is extracted only for status 400 with "1410". It comes from
                // authReqEndCd, or from queryFinCd for the no-device-model-change type, and any
                // other payload type or a null payload gives null.
                val authReqEndCode =
                    if (statusCode == 400 && resultCode == "1410") {
                        when (payloadData) {
                            is ApiCardDeleteResponse -> payloadData.authReqEndCd
                            is ApiNewIssueResponse -> payloadData.authReqEndCd
                            is ApiReIssueResponse -> payloadData.authReqEndCd
                            is ApiCreateSucceedNoDeviceModelChangeResponse -> payloadData.queryFinCd
                            is ApiDeviceModelChangeResponse -> payloadData.authReqEndCd
                            is ApiBalanceConfirmationResponse -> payloadData.authReqEndCd
                            is ApiPointExchangeResponse -> payloadData.authReqEndCd
                            is ApiAirChargeResponse -> payloadData.authReqEndCd
                            is ApiAutoChargeReflectionResponse -> payloadData.authReqEndCd
                            else -> null
                        }
                    } else {
                        null
                    }
                // Every remaining combination is mapped here; for example, status 500 with
                // resultCode "9999" becomes ErrorMapper.map("9999", 500, null).
                val error = ErrorMapper.map(resultCode, statusCode, authReqEndCode)
                Logger.debug(tag, "end error is : $error")
                return@post suspendCoroutine {
                    it.resume(SystemTeregramResult.Failure(error))
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops normally instead of reporting a
                // Failure.
                if (e is CancellationException) throw e
                Logger.error(tag, "err: ${e}")
                // Parse errors from org.json, Gson or java.text all map to jsonAnalysisError.
                // SocketTimeoutException extends InterruptedIOException, so socket timeouts reach
                // timeOutFailed through this earlier branch.
                val systemCenterApiError: SystemCenterApiError = when (e) {
                    is JSONException, is JsonParseException, is ParseException ->
                        SystemCenterApiError.system(
                            SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                        )
                    is InterruptedIOException ->
                        SystemCenterApiError.timeOutFailed
                    else -> {
                        // HttpException maps to converterFailed, the listed connection and socket
                        // exceptions to networksFailed, and anything else to otherFailed.
                        val retrofitError = when (e) {
                            is HttpException -> RetrofitError.retrofitConverterFailed
                            is ConnectException, is SocketTimeoutException,
                            is UnknownHostException, is SSLHandshakeException,
                            is SocketException -> RetrofitError.retrofitNetworksFailed
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        Logger.debug(tag, "retroFitError: $retrofitError")
                        SystemCenterApiError.system(
                            SystemError.retrofit(retrofitError)
                        )
                    }
                }
                Logger.error(tag, "end error is : ${systemCenterApiError}")
                return@post suspendCoroutine {
                    it.resume(SystemTeregramResult.Failure(systemCenterApiError))
                }
            }
        }.also {
            // This logs the returned value on every path through the run block, failures included.
            Logger.debug(tagAuthor, "end success${it}")
        }
    }
}
