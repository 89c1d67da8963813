/*
 * Sends a device model change request through a service call and turns the outcome into a
 * SystemTeregramResult. postDeviceModelChange builds a header-plus-payload map, checks that the
 * active network offers internet, executes the call on the IO dispatcher and reads the body as
 * text. JSON bodies are split into a ResHeader and an ApiDeviceModelChangeResponse, then sorted by
 * HTTP status and result code; other bodies are read as comma-separated text. Every path,
 * including caught exceptions other than cancellation, ends as a Success or Failure that is logged
 * and returned. The service field must be set before the method runs.
 */
package jp.cyvilix.android.system_teregram.api.device_model_change

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import jp.cyvilix.android.common.utils.GsonUtils
import errormapping.ErrorMapper
import retrofit2.HttpException
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.SysOpeApi.NestedHeader
import jp.cyvilix.android.system_teregram.api.SysOpeApi.ReqPayload
import jp.cyvilix.android.system_teregram.api.SysOpeApi.Res
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Failure
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Success
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Log lines use tagAuthor for the start and the final result, and tag for the steps in between.
 */
class DeviceModelChangeImpl : SysOpeApi(), DeviceModelChange {
    private val tagAuthor = DeviceModelChangeImpl::class.java.simpleName
    /**
     * Must be assigned before postDeviceModelChange is called; reading it while unset throws
     * UninitializedPropertyAccessException at the call creation, which sits outside the try block,
     * so the method throws instead of returning a Failure.
     */
    lateinit var service: DeviceModelChangeService
    /**
     * Returns Success only for HTTP 200 with result code 0000, or 200 with 0300 and a parsed
     * payload; every other outcome is a Failure.
     */
    override suspend fun postDeviceModelChange(
        header: NestedHeader,
        payload: ApiDeviceModelChangeRequest
    ): SystemTeregramResult<Res<ApiDeviceModelChangeResponse>> {
        // The request payload is masked as **** here and in the later request log; only the header
        // is written out.
        Logger.debug(
            tagAuthor,
            "start postDeviceModelChange header:$header,payload:****"
        )
        // Wraps header and payload in one ReqPayload envelope and converts it to a map, which is
        // the single argument the service call takes; the MTNO entry logged below is read from
        // this map.
        val paramMap = GsonUtils.toMap(
            ReqPayload(
                header,
                payload
            )
        )
        // Only builds the call; nothing is sent until execute() runs inside the try block, so the
        // offline branch returns without any request.
        val call = service.deviceModelChange(paramMap)
        Logger.debug(tag, "携帯端末処理通番（MTNO）:${paramMap["MTNO"]}")
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:$call")

        // If AppContext.context is null or there is no active network, networkCapabilities is
        // null, and the comparison with true in isConnected treats that as offline.
        val networkCapabilities = AppContext.context?.let {
            val connectivityManager =
                it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        }
        val isConnected = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        // Offline gives a business Failure of notConnectedToInternet without executing the call.
        val res: SystemTeregramResult<Res<ApiDeviceModelChangeResponse>> = if (!isConnected) {
            val requestLimitError = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $requestLimitError")
            Logger.debug(tag, "end errorCode is : ${requestLimitError.errorCode()}")
            Failure(SystemCenterApiError.system(requestLimitError))
        } else {
            try {
                // execute() blocks the thread, so it runs on the IO dispatcher; the network
                // exceptions it throws are mapped in the catch block.
                val response = withContext(Dispatchers.IO) {
                    call.execute()
                }
                val statusCode = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")
                // Non-200 responses carry their content in errorBody(), so both cases are read the
                // same way below.
                val responseBody = if (statusCode == 200)
                    response.body()
                else
                    response.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                // A null body yields retrofitOtherFailed before any parsing.
                if (responseBody == null) {
                    val error =
                        SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    Failure(error)
                } else {
                    // string() consumes the body once; the text is kept because every later check
                    // and parse works on it.
                    val tmpResponse = responseBody.string()
                    Logger.debug(tag, "system_teregram resopnse result：$tmpResponse")
                    // This is a plain substring test, so any text containing the word header takes
                    // the JSON path; if that text is not a JSON object with a header key,
                    // JSONObject throws JSONException, which the catch block maps to
                    // jsonAnalysisError.
                    if (tmpResponse.contains("header")) {
                        // The header value is taken out as JSON text by org.json and then bound to
                        // ResHeader by Gson on the Default dispatcher.
                        val resHeader: SysOpeApi.ResHeader? = withContext(Dispatchers.Default) {
                            val type = object : TypeToken<SysOpeApi.ResHeader>() {}.type
                            GsonBuilder().create().fromJson<SysOpeApi.ResHeader>(
                                StringReader(
                                    JSONObject(tmpResponse).getString("header")
                                ),
                                type
                            )
                        }
                        //正常データ（payload部）
                        val resApi: Codable? = if (tmpResponse.contains("payload")) {
                            // Same two-step parse for the payload; when the text lacks the word
                            // payload, resApi stays null, which keeps the 0300 branch from
                            // matching.
                            withContext(Dispatchers.Default) {
                                val type = object : TypeToken<ApiDeviceModelChangeResponse>() {}.type
                                GsonBuilder().create().fromJson<ApiDeviceModelChangeResponse>(
                                    StringReader(
                                        JSONObject(tmpResponse).getString("payload")
                                    ),
                                    type
                                )
                            }
                        } else {
                            null
                        }

                        val error: SystemCenterApiError?
                        if (resHeader == null) {
                            error =
                                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            Logger.debug(tag, "end error is : $error")
                            Failure(error)
                        } else {
                            val resultCode = resHeader.resultCode
                            // Branch order matters: for example, status 200 with code 0300 but no
                            // payload fails the is-check and falls to the error mapping rather
                            // than Success.
                            when {
                                statusCode == 200 &&
                                        resultCode == "0000" ->
                                    { //正常時
                                        Logger.debug(
                                            tag,
                                            "end success headerData:$resHeader,payloadData:$resApi "
                                        )
                                        // The 0000 case accepts a null payload, so a success can
                                        // carry only a header.
                                        Success(
                                            Res<Codable>(
                                                resHeader, resApi
                                            ) as Res<ApiDeviceModelChangeResponse>
                                        )
                                    }
                                /***正常結果（resultCode:"0300"時のワーニング処理）**/
                                statusCode == 200 &&
                                        resultCode == "0300"
                                        && resApi is ApiDeviceModelChangeResponse ->
                                    //正常と同じ処理を行う。
                                    Success(
                                        Res<Codable>(resHeader, resApi) as Res<ApiDeviceModelChangeResponse>,
                                        resHeader.resultCode
                                    )
                                /***異常系処理***/
                                else -> {
                                    // The end code is passed to ErrorMapper only for status 400
                                    // with code 1410; it comes from the field matching the
                                    // payload's runtime type, queryFinCd for the create-succeed
                                    // type, and is null when no payload was parsed or any other
                                    // status or code applies.
                                    val authReqEndCd = when {
                                        statusCode == 400 &&
                                                resultCode == "1410"
                                        -> {
                                            when (resApi) {
                                                is ApiCardDeleteResponse -> resApi.authReqEndCd
                                                is ApiNewIssueResponse -> resApi.authReqEndCd
                                                is ApiReIssueResponse -> resApi.authReqEndCd
                                                is ApiCreateSucceedNoDeviceModelChangeResponse -> resApi.queryFinCd
                                                is ApiDeviceModelChangeResponse -> resApi.authReqEndCd
                                                is ApiBalanceConfirmationResponse -> resApi.authReqEndCd
                                                is ApiPointExchangeResponse -> resApi.authReqEndCd
                                                is ApiAirChargeResponse -> resApi.authReqEndCd
                                                is ApiAutoChargeReflectionResponse -> resApi.authReqEndCd
                                                else -> null
                                            }
                                        }
                                        else -> null
                                    }
                                    // ErrorMapper turns the result code, status and optional end
                                    // code into the Failure's error.
                                    val apiError = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                                    Logger.debug(tag, "end error is : $apiError")
                                    Failure(apiError)
                                }
                            }
                        }
                    } else {
                        //JSON以外のレスポンスは先頭行をカンマ区切りで解析し、11番目の項目を結果コードとして扱う
                        val res: String? = tmpResponse.lines().firstOrNull()
                        // Example: a first line of a,b,c,d,e,f,g,h,i,j,k splits into 11 fields and
                        // headers[10] is k, which goes to ErrorMapper with the status code; an
                        // empty body gives one empty field and so retrofitOtherFailed.
                        val headers = res?.split(",")
                        Logger.debug(tag, "headers: $headers")
                        val apiError = if (!headers.isNullOrEmpty() && headers.size >= 11) {
                            ErrorMapper.map(
                                headers[10],
                                statusCode,
                                null
                            )
                        } else {
                            SystemCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed
                                )
                            )
                        }
                        Logger.debug(tag, "end error is : $apiError")
                        Failure(apiError)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the calling coroutine still cancels; catching it
                // would turn a cancel into an ordinary Failure.
                if (e is CancellationException) throw e
                Logger.debug(tag, "err: $e")
                // Order decides the mapping: SocketTimeoutException extends
                // InterruptedIOException, so timeouts reach the second branch and become
                // timeOutFailed; parse errors from org.json, Gson or java.text become
                // jsonAnalysisError; everything else becomes a retrofit error chosen by exception
                // type.
                val errorCode = when (e) {
                    is JSONException, is JsonParseException, is ParseException ->
                        SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    is InterruptedIOException -> SystemCenterApiError.timeOutFailed
                    else -> SystemCenterApiError.system(
                        SystemError.retrofit(
                            when (e) {
                                is HttpException -> RetrofitError.retrofitConverterFailed
                                is ConnectException,
                                is SocketTimeoutException,
                                is UnknownHostException,
                                is SSLHandshakeException,
                                is SocketException -> RetrofitError.retrofitNetworksFailed
                                else -> RetrofitError.retrofitOtherFailed
                            }.also { Logger.debug(tag, "retroFitError: $it") }
                        )
                    )
                }
                Logger.debug(tag, "end error is : $errorCode")
                Failure(errorCode)
            }
        }
        Logger.debug(tagAuthor, "end success$res")
        // Logs by outcome only; res is returned unchanged.
        when (res) {
            is Success -> {
                Logger.debug(tagAuthor, "----success${res.data}-----")
            }
            is Failure -> {
                Logger.debug(tagAuthor, "----error${res.error}-----")
            }
        }
        return res
    }
}
