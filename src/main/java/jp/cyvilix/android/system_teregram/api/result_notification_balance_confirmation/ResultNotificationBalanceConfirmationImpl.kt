/*
 * Sends one request through a Retrofit call built by the injected service and turns every outcome
 * into a SystemTeregramResult. The header and payload are wrapped together and converted to a map
 * for the call. The call runs only when the active network reports internet capability. The raw
 * response text is then classified. Text without a "header" key is split as comma-separated
 * fields. JSON is parsed into header and payload beans, and the HTTP status together with the
 * header result code chooses success or a mapped error. Exceptions other than coroutine
 * cancellation become Failure values instead of propagating.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import com.google.gson.JsonParseException
import retrofit2.HttpException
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
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appcontext.AppContext
import errormapping.ErrorMapper
import logging.Logger

class ResultNotificationBalanceConfirmationImpl : SysOpeApi(),
    ResultNotificationBalanceConfirmation {

    private val tagAuthor = ResultNotificationBalanceConfirmationImpl::class.java.simpleName

    /**
     * Must be assigned before postResultNotificationBalanceConfirmation is called; reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var service: ResultNotificationBalanceConfirmationService

    override suspend fun postResultNotificationBalanceConfirmation(
        header: NestedHeader,
        payload: ApiResultNotificationBalanceConfirmationRequest
    ): SystemTeregramResult<Res<ApiResultNotificationBalanceConfirmationResponse>> {
        Logger.debug(
            tagAuthor,
            "start postResultNotificationBalanceConfirmation header:$header,payload:$payload"
        )

        // Header and payload travel as one object, so both are serialized into the same map handed
        // to the service call.
        val reqPayload = ReqPayload(header, payload)

        val serializedPayload = GsonUtils.toMap(reqPayload)
        // Building the Call does not contact the server; nothing is sent until execute runs
        // further down.
        val req = service.resultNotificationBalanceConfirmation(serializedPayload as Map<String, String>)

        Logger.debug(tag, "[server access]request info (請求先URL):" + req.request().url)
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):$payload")
        Logger.debug(tag, "start SysOpeApi.post call:${req}")
        val context = AppContext.context

        // When AppContext.context is null, both the manager and the capabilities end up null, so
        // the request is reported as not connected without being sent.
        val connectivityManager =
            if (context != null) context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager else null
        val networkInfo = connectivityManager?.getNetworkCapabilities(
            connectivityManager.activeNetwork)

        // Every branch of this expression yields a result value, so the method has a single return
        // at its end.
        val result: SystemTeregramResult<Res<ApiResultNotificationBalanceConfirmationResponse>> =
            if (networkInfo == null || !networkInfo.hasCapability(NET_CAPABILITY_INTERNET)) {
            val err = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $err")
            Logger.error(tag, "end errorCode is : ${err}")
            SystemTeregramResult.Failure(SystemCenterApiError.system(err))
        } else {
            try {
                // Call.execute blocks the thread, so it is moved onto the IO dispatcher and the
                // caller's coroutine is only suspended.
                val httpResponse = withContext(Dispatchers.IO) { req.execute() }
                val statusCode = httpResponse.code()
                Logger.debug(tag, "statusCode:$statusCode")
                // Non-200 responses still carry a body worth parsing, so the error body is read
                // for them instead of body().
                val data = if (statusCode == 200) httpResponse.body() else httpResponse.errorBody()

                Logger.debug(tag, "responseBody:$data")

                // A missing body leaves nothing to classify and is reported as
                // retrofitOtherFailed.
                if (data == null) {
                    val err = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $err")
                    SystemTeregramResult.Failure(err)
                } else {
                    // A ResponseBody can be consumed only once, so the text is read here a single
                    // time and reused for every check below.
                    val str = data.string()
                    Logger.debug(tag, "system_teregram resopnse result：$str")
                    // This is a substring test on the raw text, so any body containing "header"
                    // anywhere takes the JSON path.
                    if (!str.contains("header")) {
                        // No JSON header: the error code is the 11th comma-separated field of the first line
                        val lines = str.lines().firstOrNull()
                        val results = lines?.split(",")
                        Logger.debug(tag, "headers: $results")
                        // A first line with ten commas splits into 11 fields and index 10 is
                        // passed on; with fewer fields, or an empty body, no code can be read, so
                        // the generic retrofit error is used.
                        val error = if (results.isNullOrEmpty() || results.size < 11) {
                            SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        } else {
                            ErrorMapper.map(results[10], statusCode, null)
                        }
                        Logger.debug(tag, "end error is : $error")
                        SystemTeregramResult.Failure(error)
                    } else {
                        val headerData = GsonUtils.jsonToBeanByData<ResHeader>(str, "header")

                        // The payload is optional. Without it payloadData stays null, and a 200
                        // with "0000" still succeeds with a null payload.
                        val payloadData = if (!str.contains("payload")) {
                            null
                        } else {
                            GsonUtils.jsonToBeanByData<ApiResultNotificationBalanceConfirmationResponse>(str, "payload")
                        }
                        // Typing the payload as Codable lets the branches below test its runtime
                        // class.
                        val codable: Codable? = payloadData

                        // Without a parsed header there is no result code to judge by, so the
                        // response is treated as a generic failure.
                        if (headerData == null) {
                            val err = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            Logger.debug(tag, "end error is : $err")
                            SystemTeregramResult.Failure(err)
                        } else {
                            val resultCode = headerData.resultCode
                            // Success requires both HTTP 200 and "0000"; a 200 carrying any other
                            // code falls through to the error mapping.
                            if (statusCode == 200 && resultCode == "0000") {
                                Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                                SystemTeregramResult.Success(Res(headerData, payloadData))
                            }  else if (statusCode == 200 && resultCode == "0300" && codable is ApiResultNotificationBalanceConfirmationResponse) {
                                SystemTeregramResult.Success(Res(headerData, payloadData),headerData.resultCode)
                            } else {
                                // Only a 400 with "1410" passes an extra value to the mapper, read
                                // from whichever field the payload's runtime class provides; any
                                // other status, code or class gives null.
                                val authReqEndCd = if (statusCode == 400 && resultCode == "1410") {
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
                                } else {
                                    null
                                }
                                // ErrorMapper receives the result code, the HTTP status and the
                                // optional extra value together.
                                val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)

                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation working; catching it in the generic
                // branch below would turn a cancelled call into an ordinary Failure.
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "err: ${e}")
                val err = when (e) {
                    is JSONException, is JsonParseException, is ParseException -> {
                        SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    }
                    is InterruptedIOException -> {
                        SystemCenterApiError.timeOutFailed
                    }
                    else -> {
                        // The remaining exceptions are grouped into three retrofit error kinds:
                        // HTTP, network or other.
                        val retroFitError = when (e) {
                            is HttpException -> RetrofitError.retrofitConverterFailed
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException -> {
                                RetrofitError.retrofitNetworksFailed
                            }
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                }
                Logger.error(tag, "end error is : ${err}")
                SystemTeregramResult.Failure(err)
            }
        }
        // Both success and failure results pass through this point before being returned.
        Logger.debug(tagAuthor, "end success${result}")
        return result
    }
}
