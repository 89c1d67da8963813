/*
 * Sends a device-token registration request to the server and turns the HTTP reply into either a
 * success result or a typed failure. postRegisterDeviceToken hands off to sendRegisterDeviceToken,
 * which flattens header and payload into a form map, checks connectivity, runs the blocking call
 * on the IO dispatcher and passes the raw response to handleResponse. handleResponse reads the
 * body, sends replies without a "header" key down a comma-separated fallback, and otherwise parses
 * header and optional payload with Gson. It then picks success or an ErrorMapper failure from the
 * status and result codes. Other than coroutine cancellation, exceptions become failures through
 * mapException.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token

import appcontext.AppContext
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import okhttp3.ResponseBody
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
import java.io.StringReader
import logging.Logger
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.Codable

open class RegisterDeviceTokenImpl : SysOpeApi(), RegisterDeviceToken {
    /**
     * Uses the runtime class's simple name, so a subclass of this open class logs under its own
     * name.
     */
    private val tagAuthor: String = javaClass.simpleName

    /**
     * Must be assigned before the first request. It is read at the top of sendRegisterDeviceToken,
     * outside the try block, so a missing assignment throws to the caller instead of becoming a
     * Failure.
     */
    lateinit var service: RegisterDeviceTokenService

    override suspend fun postRegisterDeviceToken(
        header: NestedHeader,
        payload: ApiRegisterDeviceTokenRequest
    ): SystemTeregramResult<Res<ApiRegisterDeviceTokenResponse>> {
        Logger.debug(tagAuthor, "start postRegisterDeviceToken header:$header")

        val result: SystemTeregramResult<Res<ApiRegisterDeviceTokenResponse>> =
            sendRegisterDeviceToken(header, payload)

        Logger.debug(tagAuthor, "end success${result}")
        return result
    }

    private suspend fun sendRegisterDeviceToken(
        header: NestedHeader,
        request: ApiRegisterDeviceTokenRequest
    ): SystemTeregramResult<Res<ApiRegisterDeviceTokenResponse>> {
        // This map is what the service call receives. The cast below is unchecked because of type
        // erasure, so the map's values are not verified as strings at this point.
        val req = GsonUtils.toMap(ReqPayload(header, request))
        val call = service.registerDeviceToken(req as Map<String, String>)
        // Building the call only creates its request for logging; nothing is sent until
        // executeCall runs.
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):${request}")

        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // Without an application context the device is treated as offline
        val context = AppContext.context
        // Counts as online only when the active network reports NET_CAPABILITY_INTERNET. With no
        // active network the capabilities are null, so hasNet is false.
        val hasNet = if (context != null) {
            val cm =
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            val network = cm.activeNetwork
            val caps = cm.getNetworkCapabilities(network)
            caps?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } else {
            false
        }
        // Offline returns before execution, so the call created above is never executed.
        if (!hasNet) {
            val cancelError = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $cancelError")
            Logger.error(tag, "end errorCode is : ${cancelError}")
            return SystemTeregramResult.Failure(SystemCenterApiError.system(cancelError))
        }


        // The try covers both execution and parsing, so JSON errors thrown inside handleResponse
        // are mapped by mapException as well.
        return try {
            // call.execute() blocks the thread, so it runs on the IO dispatcher instead of the
            // caller's context.
            val apiResponse = withContext(Dispatchers.IO) {
                executeCall(call)
            }

            handleResponse(apiResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error(tag, "err: ${e}")
            val error = mapException(e)
            Logger.error(tag, "end error is : ${error}")
            SystemTeregramResult.Failure(error)
        }
    }

    private suspend fun handleResponse(apiResponse: Response<ResponseBody>): SystemTeregramResult<Res<ApiRegisterDeviceTokenResponse>> {
        val statusCode = apiResponse.code()
        Logger.debug(tag, "statusCode:$statusCode")

        // Only exactly 200 reads body(). A 201, for example, goes to errorBody(), which Retrofit
        // leaves null for successful codes, so it ends as retrofitOtherFailed.
        val responseBody = if (statusCode == 200) {
            apiResponse.body()
        } else {
            apiResponse.errorBody()
        }
        Logger.debug(tag, "responseBody:$responseBody")
        if (responseBody == null) {
            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $error")
            return SystemTeregramResult.Failure(error)
        }

        // string() consumes the body stream, so the text is kept in apiResult and all later
        // parsing reads that copy.
        val apiResult = responseBody.string()
        Logger.debug(tag,"system_teregram resopnse result：$apiResult")

        // A reply without "header" is treated as comma-separated text. For a first line such as
        // "a,b,c,d,e,f,g,h,i,j,E1" (11 fields), headers[10] = "E1" is mapped with the status code.
        // A first line with fewer than 11 fields gives retrofitOtherFailed.
        if (!apiResult.contains("header")) {
            val headers: List<String>? = apiResult.lines().firstOrNull()?.split(",")
            Logger.debug(tag,"headers: $headers")
            val error =
                if (headers.isNullOrEmpty() || headers.size < 11) {
                    SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                } else {
                    val resultCode = headers[10]
                    ErrorMapper.map(resultCode, statusCode, null)
                }
            Logger.debug(tag, "end error is : $error")
            return SystemTeregramResult.Failure(error)
        }

        val headerData: ResHeader? = withContext(Dispatchers.Default) {
            val type = object : TypeToken<ResHeader?>() {}.type
            // org.json's getString returns a nested object as its JSON text, which Gson then
            // parses. A missing key or a reply that is not a JSON object throws JSONException,
            // mapped to jsonAnalysisError.
            val headerStr = JSONObject(apiResult).getString("header")
            GsonBuilder().create().fromJson<ResHeader?>(StringReader(headerStr),
                type
            )
        }

        // The payload is optional. When the key is absent, payloadData stays null, and a "0000"
        // reply still succeeds with a null payload.
        val payloadData: ApiRegisterDeviceTokenResponse? = if (apiResult.contains("payload")) {
            withContext(Dispatchers.Default) {
                val type = object : TypeToken<ApiRegisterDeviceTokenResponse?>() {}.type
                val payLoadStr = JSONObject(apiResult).getString("payload")
                val result: ApiRegisterDeviceTokenResponse? = GsonBuilder().create().fromJson<ApiRegisterDeviceTokenResponse?>(StringReader(payLoadStr),
                    type
                )
                result
            }
        } else {
            null
        }
        // Widened to Codable so the type checks below can test it against the other response
        // classes.
        val codable: Codable? = payloadData

        // Gson can return null, for example when the header text is "null".
        if (headerData == null) {
            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $error")
            return SystemTeregramResult.Failure(error)
        }

        val resultCode = headerData.resultCode
        // Success needs both HTTP 200 and result code "0000". Any other pair falls through to the
        // later checks.
        if (statusCode == 200 && resultCode == "0000") {
            Logger.debug(
                tag,
                "end success headerData:$headerData,payloadData:$payloadData "
            )
            return SystemTeregramResult.Success(
                Res(
                    headerData,
                    payloadData
                )
            )
        }

        // "0300" with a non-null payload also succeeds, but its result code is passed along so
        // callers can tell it apart from "0000". With a null payload, "0300" falls through to
        // ErrorMapper.
        if (statusCode == 200 && resultCode == "0300" && codable is ApiRegisterDeviceTokenResponse) {
            return SystemTeregramResult.Success(
                Res(headerData, payloadData),
                headerData.resultCode
            )
        }

        // Stays null unless the reply is 400/"1410" and the payload matches one of the listed
        // classes. Most branches read authReqEndCd; ApiCreateSucceedNoDeviceModelChangeResponse
        // reads queryFinCd.
        var queryFinCd: String? = null
        if (statusCode == 400 && resultCode == "1410") {
            when (codable) {
                is ApiCardDeleteResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiNewIssueResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiReIssueResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiCreateSucceedNoDeviceModelChangeResponse -> {
                    queryFinCd = codable.queryFinCd
                }

                is ApiDeviceModelChangeResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiBalanceConfirmationResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiPointExchangeResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiAirChargeResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                is ApiAutoChargeReflectionResponse -> {
                    queryFinCd = codable.authReqEndCd
                }

                else -> {}
            }
        }

        // Every remaining combination ends here, for example 200 with "1000", or any 500 reply.
        val error = ErrorMapper.map(
            resultCode,
            statusCode,
            queryFinCd
        )
        Logger.debug(
            tag,
            "end error is : $error"
        )
        return SystemTeregramResult.Failure(error)
    }

    /**
     * A Retrofit Call can be executed only once, so each request needs a fresh call from the
     * service.
     */
    private fun executeCall(call: Call<ResponseBody>): Response<ResponseBody> {
        return call.execute()
    }

    private fun mapException(e: Exception): SystemCenterApiError {
        if (e is JSONException || e is com.google.gson.JsonParseException || e is java.text.ParseException) {
            return SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
        }
        // Checked before the when below. SocketTimeoutException is a subclass of
        // InterruptedIOException, so timeouts always return timeOutFailed and never reach the
        // networks branch.
        if (e is java.io.InterruptedIOException) {
            return SystemCenterApiError.timeOutFailed
        }

        // HttpException maps to converterFailed, connection and TLS exceptions map to
        // networksFailed, and anything else maps to otherFailed.
        val retroFitError = when (e) {
            is HttpException -> RetrofitError.retrofitConverterFailed
            is java.net.ConnectException,
            is java.net.SocketTimeoutException,
            is java.net.UnknownHostException,
            is javax.net.ssl.SSLHandshakeException,
            is java.net.SocketException -> RetrofitError.retrofitNetworksFailed

            else -> {
                RetrofitError.retrofitOtherFailed
            }
        }
        Logger.debug(tag, "retroFitError: $retroFitError")
        return SystemCenterApiError.system(SystemError.retrofit(retroFitError))
    }

}
