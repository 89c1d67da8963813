/*
 * Sends the air charge request through a Retrofit service and turns the reply into a
 * SystemTeregramResult, either Success with the parsed header and payload or Failure with a
 * SystemCenterApiError. postAirCharge hands off to sendAirCharge, which builds the call, checks
 * for an internet-capable network, then runs processResponse; any exception goes to handleError.
 * processResponse reads the raw body text and chooses an outcome from the HTTP status and the
 * header's resultCode. The service property must be assigned before postAirCharge is called.
 */
package jp.cyvilix.android.system_teregram.api.air_charge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import appcontext.AppContext
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

class AirChargeImpl : AirCharge, SysOpeApi() {

    /**
     * Log tag for the entry and start messages; the rest of the class logs under the inherited
     * tag.
     */
    private val tagAirCharge: String = AirChargeImpl::class.java.simpleName

    /**
     * エアチャージAPI
     * エアチャージを行います。
     */
    override suspend fun postAirCharge(
        header: NestedHeader,
        payload: ApiAirChargeRequest
    ): SystemTeregramResult<Res<ApiAirChargeResponse>> {
        // All the work, including error mapping, happens in sendAirCharge, so this always returns
        // its result unchanged.
        val response = sendAirCharge(header, payload)
        Logger.debug(tagAirCharge, "end success${response}")
        return response
    }

    private suspend fun sendAirCharge(
        header: NestedHeader,
        payload: ApiAirChargeRequest
    ): SystemTeregramResult<Res<ApiAirChargeResponse>> {
        // The payload is masked in every log line; only the header and the request number are
        // written out.
        Logger.debug(tagAirCharge, "start postAirCharge header:$header,payload:****")

        // The request wrapper is turned into a map; its "MTNO" entry is read below for logging.
        val requestJson = GsonUtils.toMap(ReqPayload(header, payload))
        // Creating the Retrofit Call sends nothing; the request goes out only when processResponse
        // calls execute.
        val apiCall = service.airCharge(requestJson)

        Logger.debug(
            this.tag,
            "携帯端末処理通番（MTNO）:" + requestJson["MTNO"]
        )

        Logger.debug(this.tag, "[server access]request info (請求先URL):" + apiCall.request().url)
        Logger.debug(this.tag, "[server access]request info (header部):$header")
        Logger.debug(this.tag, "[server access]request info (payload部):****")
        Logger.debug(this.tag, "start SysOpeApi.post call:${apiCall}")

        // ネットワーク疎通確認
        val context = AppContext.context
        // With no application context the connectivity check cannot run, so control falls through
        // to the not-connected failure below.
        if (context != null) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If there is no active network, getNetworkCapabilities returns null and the check
            // below reports not connected.
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            var connected = networkCapabilities != null && networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            if (connected) {

                // Any exception from execution or parsing is turned into a Failure by handleError,
                // except cancellation, which is passed on to the caller.
                try {
                    return processResponse(apiCall)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return handleError(e)
                }
            }
        }

        // Reached when there is no context or no network with internet capability; the call is
        // never executed.
        val error = SystemError.business(BusinessError.notConnectedToInternet)
        Logger.debug(tag, "end error is : $error")
        Logger.error(tag, "end errorCode is : ${error}")
        return SystemTeregramResult.Failure(SystemCenterApiError.system(error))
    }

    /**
     * Must be set before postAirCharge runs; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: AirChargeService

    private suspend fun processResponse(apiCall: Call<ResponseBody>): SystemTeregramResult<Res<ApiAirChargeResponse>> {
        // execute blocks until the reply arrives, so it runs on the IO dispatcher instead of the
        // caller's thread.
        val response = withContext(Dispatchers.IO) {
            apiCall.execute()
        }
        val statusCode = response.raw().code
        Logger.debug(tag, "statusCode:${response.raw().code}")

        // Non-200 replies are read from errorBody, so error bodies go through the same parsing as
        // successes.
        val responseBody = if (200 == statusCode) {
            response.body()
        } else {
            response.errorBody()
        }
        Logger.debug(tag, "responseBody:$responseBody")

        // Without a body there is nothing to parse, so this is reported as retrofitOtherFailed.
        if (responseBody == null) {
            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $error")
            return SystemTeregramResult.Failure(error)
        }

        // 受信する電文をそのまま表示する時に使う
        val data = responseBody.string()
        Logger.debug(tag, "system_teregram resopnse result：$data")

        // This is a plain substring test on the raw text, not a JSON check; any occurrence of
        // "header" sends the body down the JSON path.
        if (!data.contains("header")) {
            // Header部がない場合
            val listString = data.lines().firstOrNull()
            val headers = listString?.split(",")
            Logger.debug(tag, "headers: $headers")

            val result: SystemCenterApiError
            // The body is taken as comma-separated text, and only its first line is used. Its
            // eleventh field goes to ErrorMapper. For example, "a,b,c,d,e,f,g,h,i,j,E9" passes
            // "E9" along with the status code. With fewer than eleven fields, retrofitOtherFailed
            // is returned.
            if (headers?.isNotEmpty() == true && headers.size >= 11) {
                result = ErrorMapper.map(headers[10], statusCode, null)
            } else {
                result = SystemCenterApiError.system(
                    SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                )
            }
            Logger.debug(tag, "end error is : $result")
            return SystemTeregramResult.Failure(result)
        } else {
            // getString coerces the nested header object into its JSON text, and Gson then reads
            // that text. A missing key or malformed JSON throws; sendAirCharge catches it, and
            // handleError reports a JSON analysis error.
            val header: ResHeader? = withContext(Dispatchers.Default) {
                val type = object : TypeToken<ResHeader>() {}.type
                val headerJson = JSONObject(data).getString("header")
                GsonBuilder().create().fromJson<ResHeader>(StringReader(headerJson), type)
            }

            // The payload is optional: when the raw text never mentions "payload", it stays null
            // and only the header decides the outcome.
            val payload: ApiAirChargeResponse? = if (!data.contains("payload")) {
                null
            } else {
                withContext(Dispatchers.Default) {
                    val type = object : TypeToken<ApiAirChargeResponse>() {}.type
                    val payloadJson = JSONObject(data).getString("payload")
                    GsonBuilder().create().fromJson<ApiAirChargeResponse>(StringReader(payloadJson), type)
                }
            }

            // Gson can return null instead of throwing, for example when the header text is empty.
            if (header == null) {
                // Header部のデーコードし、意味不明の場合
                val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                Logger.debug(tag, "end error is : $error")
                return SystemTeregramResult.Failure(error)
            }
            val resultCode = header.resultCode

            // Only HTTP 200 with result code "0000" is a plain success. The payload may still be
            // null here.
            if (statusCode == 200 && resultCode == "0000") {
                Logger.debug(tag, "end success headerData:$header,payloadData:$payload ")
                return SystemTeregramResult.Success(Res(header, payload))
            } else if (statusCode == 200 && resultCode == "0300") {
                if (payload is ApiAirChargeResponse) {
                    return SystemTeregramResult.Success(Res(header, payload), header.resultCode)
                } else {
                    var authReqEndCd: String? = null
                    if (statusCode == 400 && resultCode == "1410") {
                        authReqEndCd = when (val response: Codable? = payload) {
                            is ApiCardDeleteResponse -> response.authReqEndCd
                            is ApiNewIssueResponse -> response.authReqEndCd
                            is ApiReIssueResponse -> response.authReqEndCd
                            is ApiCreateSucceedNoDeviceModelChangeResponse -> response.queryFinCd
                            is ApiDeviceModelChangeResponse -> response.authReqEndCd
                            is ApiBalanceConfirmationResponse -> response.authReqEndCd
                            is ApiPointExchangeResponse -> response.authReqEndCd
                            is ApiAirChargeResponse -> response.authReqEndCd
                            is ApiAutoChargeReflectionResponse -> response.authReqEndCd
                            else -> null
                        }
                    }

                    // Turns the "0300" reply without a payload into a failure, passing the HTTP
                    // status along with the result code.
                    val result = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                    Logger.debug(tag, "end error is : $result")
                    return SystemTeregramResult.Failure(result)
                }
            } else {
                // Covers every other status and result code pair, such as HTTP 500 with any
                // header, or HTTP 200 with "0100".
                var authReqEndCd: String? = null
                // Only the pair HTTP 400 with "1410" reads an extra code from the payload. For
                // example, an air charge payload with authReqEndCd "X" sends "X" as the third
                // argument. Every other pair sends null.
                if (statusCode == 400 && resultCode == "1410") {
                    authReqEndCd = when (val response: Codable? = payload) {
                        is ApiCardDeleteResponse -> response.authReqEndCd
                        is ApiNewIssueResponse -> response.authReqEndCd
                        is ApiReIssueResponse -> response.authReqEndCd
                        is ApiCreateSucceedNoDeviceModelChangeResponse -> response.queryFinCd
                        is ApiDeviceModelChangeResponse -> response.authReqEndCd
                        is ApiBalanceConfirmationResponse -> response.authReqEndCd
                        is ApiPointExchangeResponse -> response.authReqEndCd
                        is ApiAirChargeResponse -> response.authReqEndCd
                        is ApiAutoChargeReflectionResponse -> response.authReqEndCd
                        else -> null
                    }
                }

                // Whatever ErrorMapper returns is wrapped as the Failure for this reply.
                val result = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                Logger.debug(tag, "end error is : $result")
                return SystemTeregramResult.Failure(result)
            }
        }
    }

    /**
     * Sorts a thrown exception into a failure category: JSON parsing, timeout, or a Retrofit error
     * code.
     */
    private fun handleError(e: Exception): SystemTeregramResult<Res<ApiAirChargeResponse>> {
        Logger.error(tag, "err: ${e}")

        val result: SystemCenterApiError

        // These are the parse errors that processResponse can throw while reading the header or
        // payload.
        if (e is JSONException || e is JsonParseException || e is ParseException) {
            // JSON解析に失敗の場合
            result = SystemCenterApiError.system(
                SystemError.systemInside(SystemInsideError.jsonAnalysisError)
            )
        } else if (e is InterruptedIOException) {
            // タイムアウトの場合
            result = SystemCenterApiError.timeOutFailed
        } else {
            // JSON解析以外は通信失敗

            var retroFitError: RetrofitError
            // HttpException is counted as a communication failure but keeps its own code,
            // retrofitConverterFailed.
            if (e is HttpException) {
                // データコンバート失敗 (ここも通信失敗)
                retroFitError = RetrofitError.retrofitConverterFailed
            } else if (e is ConnectException
                || e is SocketTimeoutException
                || e is UnknownHostException
                || e is SSLHandshakeException
                || e is SocketException
            ) {
                // 通信失敗
                retroFitError = RetrofitError.retrofitNetworksFailed
            } else {
                // 上記に該当しない場合
                retroFitError = RetrofitError.retrofitOtherFailed
            }

            // The chosen Retrofit code is wrapped twice, first as a SystemError and then as a
            // system-level SystemCenterApiError.
            Logger.debug(tag, "retroFitError: $retroFitError")
            val error = SystemError.retrofit(retroFitError)
            result = SystemCenterApiError.system(error)
        }

        Logger.error(tag, "end error is : ${result}")
        return SystemTeregramResult.Failure(result)
    }

}
