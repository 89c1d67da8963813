/*
 * Sends an authentication request through the Retrofit service and turns every outcome into a
 * SystemTeregramResult. postAuthenticate checks connectivity, wraps header and payload into one
 * request, runs the blocking call and handleResponse on the IO dispatcher, and sends anything
 * thrown to handleException. handleResponse reads the body, parses its JSON header and payload
 * through parseHeader and parsePayload, and picks success, success with a warning code, or a
 * mapped error; a body without "header" falls back to a comma-separated first line. The service
 * property must be assigned before the first call. Failures come back as Failure values, while
 * coroutine cancellation is rethrown.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Response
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appcontext.AppContext
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import okhttp3.ResponseBody
import logging.Logger
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import org.json.JSONObject

class AuthorizeMemberImpl : SysOpeApi(), AuthorizeMember {

    private val tagAuthor: String = AuthorizeMemberImpl::class.java.simpleName

    /**
     * Must be set before postAuthenticate runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: AuthorizeMemberService

    override suspend fun postAuthenticate(
        header: NestedHeader,
        payload: ApiAuthenticateRequest,
    ): SystemTeregramResult<Res<ApiAuthenticateResponse>> {
        // The payload is masked as **** in every log line here.
        Logger.debug(tagAuthor, "start postAuthenticate header:$header,payload:****")

        val payloadReq = ReqPayload(
            header = header,
            payload = payload,
        )
        val request = GsonUtils.toMap(payloadReq)
        val call = service.authenticate(request)
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // When noNetwork reports no connection, no request is sent and the result is a
        // notConnectedToInternet business error.
        val result: SystemTeregramResult<Res<ApiAuthenticateResponse>> =
            if (!noNetwork()) {
                try {
                    // The call and the body read block, so both run on the IO dispatcher. Parsing in handleResponse
                    // is still inside the try, so a JSON or Gson exception there is reported as
                    // jsonAnalysisError.
                    withContext(Dispatchers.IO) {
                        postCall(call).run {
                            handleResponse(this)
                        }
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine stops, instead of being turned
                    // into a retrofitOtherFailed result by the else branch of handleException.
                    if (e is CancellationException) throw e
                    handleException(e)
                }
            } else {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            }

        Logger.debug(tagAuthor, "end success")
        return result
    }

    /**
     * Returns true when AppContext has no context, when there is no active network, or when that
     * network lacks NET_CAPABILITY_INTERNET. That capability does not prove the network is
     * validated, so a request can still fail later with a network exception.
     */
    private fun noNetwork(): Boolean {
        val context = AppContext.context ?: return true
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities == null ||
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private suspend fun postCall(call: Call<ResponseBody>): Response<ResponseBody> {
        @Suppress("UNCHECKED_CAST")
        return call.execute() as Response<ResponseBody>
    }

    private suspend fun handleResponse(
        response: Response<ResponseBody>,
    ): SystemTeregramResult<Res<ApiAuthenticateResponse>> {
        // The status is taken from the raw OkHttp response and is checked again below when
        // deciding success.
        val statusCode = response.raw().code
        Logger.debug(tag, "statusCode:$statusCode")

        // Only exactly 200 reads body(). Every other status, including other 2xx codes, reads errorBody().
        val responseBody = if (statusCode == 200) {
            response.body()
        } else {
            response.errorBody()
        }
        Logger.debug(tag, "responseBody:$responseBody")

        if (responseBody != null) {
            // string() reads the whole body, and an OkHttp body can be read only once, so all
            // later checks work on this string.
            val resopnse = responseBody.string()
            Logger.debug(tag, "system_teregram resopnse result：****")

            // This is a plain substring test, so any text containing "header" takes the JSON path.
            // If that text is not a JSON object with a "header" key, parseHeader throws
            // JSONException, which postAuthenticate's catch reports as jsonAnalysisError.
            if (resopnse.contains("header")) {
                val header: SysOpeApi.ResHeader? = parseHeader(resopnse)

                // The payload is parsed only when the word "payload" appears. If the word appears
                // but the key is missing, getString throws and the whole call ends as
                // jsonAnalysisError.
                val payload: Codable? = if (resopnse.contains("payload")) {
                    parsePayload(resopnse)
                } else {
                    null
                }

                if (header != null) {
                    val resultCode = header.resultCode
                    // A 200 with result code 0000 succeeds even when the payload is null.
                    if (statusCode == 200 && resultCode == "0000") {
                        Logger.debug(tag, "end success headerData:$header,payloadData:**** ")
                        return SystemTeregramResult.Success(
                            Res(
                                headerData = header,
                                payloadData = payload as ApiAuthenticateResponse?,
                            )
                        )
                    } else if (statusCode == 200 &&
                        resultCode == "0300" &&
                        payload is ApiAuthenticateResponse
                    ) {
                        return SystemTeregramResult.Success(
                            Res(
                                headerData = header,
                                payloadData = payload,
                            ),
                            warningCode = header.resultCode
                        )
                    } else {

                        // authReqEndCd is filled only for status 400 with result code 1410. For
                        // every other error it stays null when passed to ErrorMapper.
                        var authReqEndCd: String? = null
                        if (statusCode == 400 && resultCode == "1410") {
                            authReqEndCd = when (payload) {
                                is ApiCardDeleteResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiNewIssueResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiReIssueResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiCreateSucceedNoDeviceModelChangeResponse -> {
                                    // This response type supplies queryFinCd in place of
                                    // authReqEndCd.
                                    payload.queryFinCd
                                }

                                is ApiDeviceModelChangeResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiBalanceConfirmationResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiPointExchangeResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiAirChargeResponse -> {
                                    payload.authReqEndCd
                                }

                                is ApiAutoChargeReflectionResponse -> {
                                    payload.authReqEndCd
                                }

                                else -> null
                            }
                        }

                        var error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                        Logger.debug(tag, "end error is : $error")
                        return SystemTeregramResult.Failure(error)
                    }
                } else {
                    // Header が null の場合
                    val error: SystemCenterApiError =
                        SystemCenterApiError.system(
                            SystemError.retrofit(
                                RetrofitError.retrofitOtherFailed
                            )
                        )
                    Logger.debug(tag, "end error is : $error")
                    return SystemTeregramResult.Failure(error)
                }
            } else {
                // No JSON header: the result code is the 11th comma-separated field of the first line
                val headers = resopnse.lines().firstOrNull()?.split(",")
                Logger.debug(tag, "headers: $headers")
                val error: SystemCenterApiError =
                    if (headers != null && headers.isNotEmpty() && headers.size >= 11) {
                        ErrorMapper.map(headers[10], statusCode, null)
                    } else {
                        SystemCenterApiError.system(
                            SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                        )
                    }
                Logger.debug(tag, "end error is : $error")
                return SystemTeregramResult.Failure(error)
            }
        } else {
            val error = SystemCenterApiError.system(
                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
            )
            Logger.debug(tag, "end error is : $error")
            return SystemTeregramResult.Failure(error)
        }
    }

    /**
     * Runs on the Default dispatcher. JSONObject throws JSONException when the text is not a JSON
     * object or has no "header" key, and that exception reaches postAuthenticate's catch.
     */
    private suspend fun parseHeader(resopnse: String): SysOpeApi.ResHeader? {
        val header: SysOpeApi.ResHeader? =
            withContext(Dispatchers.Default) {
                val type = object : TypeToken<SysOpeApi.ResHeader>() {}.type
                val reader = StringReader(JSONObject(resopnse).getString("header"))
                // Gson reads the nested header string into ResHeader. It yields null for a JSON
                // null, which handleResponse turns into retrofitOtherFailed.
                GsonBuilder().create().fromJson<SysOpeApi.ResHeader>(reader, type)
            }

        return header
    }

    /**
     * Delegates to PostAuthenticateJsonParser, which returns ApiAuthenticateResponse?, so
     * handleResponse's type checks test that instance.
     */
    private suspend fun parsePayload(resopnse: String): Codable? {
        return withContext(Dispatchers.Default) {
            PostAuthenticateJsonParser(resopnse, "payload")
                .parse()
        }
    }

    /**
     * Each branch sets either error directly or retroFitError. The block after the when wraps
     * retroFitError into a system error, so error is non-null when it is logged and returned.
     */
    private fun handleException(
        e: Exception,
    ): SystemTeregramResult<Res<ApiAuthenticateResponse>> {
        Logger.error(tag, "err: ${e}")

        var retroFitError: RetrofitError? = null
        var error: SystemCenterApiError? = null

        when (e) {
            is JSONException,
            is JsonParseException,
            is ParseException,
            -> {
                error =
                    SystemCenterApiError.system(
                        SystemError.systemInside(
                            SystemInsideError.jsonAnalysisError
                        )
                    )
                retroFitError = null
            }

            is InterruptedIOException -> {
                error = SystemCenterApiError.timeOutFailed
            }

            is HttpException -> {
                retroFitError = RetrofitError.retrofitConverterFailed
            }

            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException,
            is SSLHandshakeException,
            is SocketException,
            -> {
                retroFitError = RetrofitError.retrofitNetworksFailed
            }

            else -> {
                retroFitError = RetrofitError.retrofitOtherFailed
            }
        }

        if (retroFitError != null) {
            Logger.debug(tag, "retroFitError: $retroFitError")
            error =
                SystemCenterApiError.system(SystemError.retrofit(retroFitError))
        }

        Logger.error(tag, "end error is : ${error!!}")
        return SystemTeregramResult.Failure(error)
    }
}
