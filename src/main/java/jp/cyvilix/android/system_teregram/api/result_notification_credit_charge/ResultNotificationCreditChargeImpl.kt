/*
 * Sends one credit-charge result notification request to the server and turns the reply into a
 * SystemTeregramResult success or failure. The header and payload are flattened into a map and
 * handed to the injected service to build a call. That call is executed only when the device
 * reports an internet-capable active network. The raw body is then either parsed as JSON with
 * separate "header" and "payload" parts or read as comma-separated text. Result codes, HTTP status
 * and exceptions are mapped to error values through ErrorMapper and the SystemCenterApiError
 * builders.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.io.StringReader
import java.text.ParseException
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
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import logging.Logger

class ResultNotificationCreditChargeImpl : SysOpeApi(), ResultNotificationCreditCharge {

    /**
     * Used only for the opening and closing log lines of the request; every step in between logs
     * under `tag`.
     */
    private val tagAuthor = ResultNotificationCreditChargeImpl::class.java.simpleName

    lateinit var service: ResultNotificationCreditChargeService

    override suspend fun postResultNotificationCreditCharge(header: NestedHeader, payload: ApiResultNotificationCreditChargeRequest): SystemTeregramResult<Res<ApiResultNotificationCreditChargeResponse>> {
        Logger.debug(tagAuthor, "start postResultNotificationCreditCharge header:${header},payload:${payload}")

        // The wrapper is converted to a map by GsonUtils, so the service receives map entries
        // rather than the two typed objects.
        val reqPayload = ReqPayload(header, payload)
        val map = GsonUtils.toMap(reqPayload)
        // The call is created and its URL logged even when the connectivity check below fails; in
        // that case it is simply never executed.
        val call = service.resultNotificationCreditCharge(map)
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):${header}")
        Logger.debug(tag, "[server access]request info (payload部):${payload}")

        // API LOGGER
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // Local function that captures `call`; it runs at most once, from the connectivity chain
        // below, because a Retrofit Call cannot be executed twice.
        suspend fun request(): SystemTeregramResult<Res<ApiResultNotificationCreditChargeResponse>> {
            return try {
                // execute() blocks the thread, so it is moved onto the IO dispatcher to keep the
                // caller's dispatcher free.
                val retrofitResponse = withContext(Dispatchers.IO) { call.execute() }

                var responseBody: ResponseBody?
                val statusCode = retrofitResponse.raw().code
                Logger.debug(tag, "statusCode:${statusCode}")

                // Only an exact 200 reads body(); every other status, including other 2xx codes,
                // reads errorBody(), so error replies are parsed the same way.
                if (statusCode == 200) {
                    responseBody = retrofitResponse.body()
                } else {
                    // エラーレスポンスの場合
                    responseBody = retrofitResponse.errorBody()
                }

                Logger.debug(tag, "responseBody:${responseBody}")

                // A null body skips all parsing and ends in the retrofitOtherFailed failure at the
                // bottom of this branch.
                if (responseBody != null) {
                    // system_teregram response body
                    val responseStr = responseBody.string()

                    Logger.debug(tag, "system_teregram resopnse result：${responseStr}")

                    // This is a substring test, not a JSON parse: any body containing the text
                    // "header" anywhere takes the JSON branch, and anything else is treated as
                    // comma-separated text.
                    if (!responseStr.contains("header")) {
                        // error処理
                        val headers = responseStr.lines()?.firstOrNull()?.split(",")
                        Logger.debug(tag, "headers: $headers")
                        // The 11th field (index 10) is used as the error code only when the first
                        // line has at least 11 fields. For example, "a,b,c,d,e,f,g,h,i,j,X" maps
                        // "X" with the status code. An empty body splits into one empty field and
                        // falls to retrofitOtherFailed.
                        val error = if (!headers.isNullOrEmpty() && headers.size >= 11) {
                            // エラーコードからエラーを生成
                            ErrorMapper.map(headers[10], statusCode, null)
                        } else {
                            // 通信エラーとしてすべてのエラーをまとめる
                            SystemCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed
                                )
                            )
                        }

                        Logger.debug(tag, "end error is : $error")
                        return SystemTeregramResult.Failure(error)
                    } else {
                        val responseHeaderData: ResHeader? =
                            withContext(Dispatchers.Default) {
                                val type = object : TypeToken<ResHeader>() {}.type
                                // getString throws JSONException if the body is not valid JSON or
                                // has no "header" key. That exception is caught below and becomes
                                // jsonAnalysisError.
                                val string = JSONObject(responseStr).getString("header")
                                GsonBuilder().create().fromJson<ResHeader>(StringReader(string), type)
                            }
                        val payloadData: ApiResultNotificationCreditChargeResponse? =
                            if (!responseStr.contains("payload")) {
                                null
                            } else {
                                withContext(Dispatchers.Default) {
                                    val type = object :
                                        TypeToken<ApiResultNotificationCreditChargeResponse>() {}.type
                                    val string = JSONObject(responseStr).getString("payload")
                                    GsonBuilder().create().fromJson<ApiResultNotificationCreditChargeResponse>(
                                        StringReader(string),
                                        type
                                    )
                                }
                            }

                        if (responseHeaderData == null) {
                            // 想定外エラー
                            val error = SystemCenterApiError.system(
                                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            )
                            Logger.debug(tag, "end error is : $error")
                            return SystemTeregramResult.Failure(error)
                        }

                        val resultCode = responseHeaderData.resultCode
                        // Status 200 with result code "0000" succeeds even when payloadData is
                        // null.
                        if (statusCode == 200 && resultCode == "0000") {
                            // 正常
                            Logger.debug(
                                tag,
                                "end success headerData:$responseHeaderData,payloadData:$payloadData "
                            )
                            return SystemTeregramResult.Success(Res(responseHeaderData, payloadData))
                        } else if (statusCode == 200 && (resultCode == "0300" && payloadData is ApiResultNotificationCreditChargeResponse)) {
                            return SystemTeregramResult.Success(Res(responseHeaderData, payloadData), responseHeaderData.resultCode)
                        } else {
                            // The extra code is extracted only for status 400 with result code
                            // "1410"; every other failure maps with null.
                            val authReqEndCd = if (statusCode == 400 && resultCode == "1410") {
                                // The field is chosen by the payload's runtime type, and the
                                // device-model-change-without-device type supplies queryFinCd
                                // instead. A null payload or any unlisted type gives null.
                                when (val data: Codable? = payloadData) {
                                    is ApiCardDeleteResponse -> data.authReqEndCd
                                    is ApiNewIssueResponse -> data.authReqEndCd
                                    is ApiReIssueResponse -> data.authReqEndCd
                                    is ApiCreateSucceedNoDeviceModelChangeResponse -> data.queryFinCd
                                    is ApiDeviceModelChangeResponse -> data.authReqEndCd
                                    is ApiBalanceConfirmationResponse -> data.authReqEndCd
                                    is ApiPointExchangeResponse -> data.authReqEndCd
                                    is ApiAirChargeResponse -> data.authReqEndCd
                                    is ApiAutoChargeReflectionResponse -> data.authReqEndCd
                                    else -> null
                                }
                            } else {
                                null
                            }

                            // ErrorMapper decides the concrete error from the result code, the
                            // HTTP status and the optional extra code.
                            val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                            Logger.debug(tag, "end error is : $error")
                            return SystemTeregramResult.Failure(error)
                        }
                    }
                } else {
                    // 想定外エラー
                    val error = SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    )
                    Logger.debug(tag, "end error is : $error")
                    return SystemTeregramResult.Failure(error)
                }
            } catch (ex: Exception) {
                // Cancellation is rethrown so coroutine cancellation propagates to the caller
                // instead of being reported as a Failure result.
                if (ex is CancellationException) throw ex
                Logger.error(tag, "err: ${ex}")
                // The first matching branch wins: JSON and parse errors become jsonAnalysisError,
                // and InterruptedIOException with its subclasses becomes timeOutFailed. All
                // remaining exceptions are wrapped as retrofit errors.
                val error = when (ex) {
                    is JSONException,
                    is JsonParseException,
                    is ParseException,
                        -> SystemCenterApiError.system(
                        SystemError.systemInside(
                            SystemInsideError.jsonAnalysisError
                        )
                    )

                    is InterruptedIOException -> {
                        SystemCenterApiError.timeOutFailed
                    }

                    else -> {
                        // retrofitエラーの場合
                        val retroFitError: RetrofitError = when (ex) {
                            is HttpException -> {
                                // HttpException is reported as a converter failure rather than a
                                // network failure.
                                RetrofitError.retrofitConverterFailed
                            }

                            is java.net.ConnectException,
                            is java.net.SocketTimeoutException,
                            is java.net.UnknownHostException,
                            is javax.net.ssl.SSLHandshakeException,
                            is java.net.SocketException,
                                -> RetrofitError.retrofitNetworksFailed

                            else -> {
                                RetrofitError.retrofitOtherFailed
                            }
                        }
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                }
                Logger.error(tag, "end error is : ${error}")
                SystemTeregramResult.Failure(error)
            }
        }

        // A null context, connectivity manager, active network or capabilities object each make
        // the chain below yield null, and so does a network lacking NET_CAPABILITY_INTERNET. All
        // of these produce notConnectedToInternet without sending anything.
        val context = AppContext.context
        val connectivityManager = context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
        val network = connectivityManager?.activeNetwork
        val capabilities = connectivityManager?.getNetworkCapabilities(network)

        // request() never returns null, so the elvis branch runs only when the capability check
        // fails.
        val result: SystemTeregramResult<Res<ApiResultNotificationCreditChargeResponse>> = capabilities
            ?.takeIf { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
            ?.let { request() }
            ?: run {
                // Internetに接続されていない場合
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")

                SystemTeregramResult.Failure(
                    SystemCenterApiError.system(error)
                )
            }

        // API LOGGER
        Logger.debug(tagAuthor, "end success${result}")
        // The request outcome and the offline failure both return through this single line after
        // the end log.
        return result
    }
}
