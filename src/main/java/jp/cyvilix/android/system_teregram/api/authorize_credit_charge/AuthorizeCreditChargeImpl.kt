/*
 * Sends an authorize-credit-charge request and turns the server's answer into a
 * SystemTeregramResult. It wraps the header and payload into a map and builds the call through the
 * injected service, then checks that the device has an internet-capable network before sending. It
 * runs the call on the IO dispatcher and reads either the normal or the error body. A reply
 * without "header" is read as comma-separated text, and any other reply is parsed as JSON header
 * and payload. Success, warning and failure are chosen from the HTTP status and the header result
 * code, and thrown exceptions become typed SystemCenterApiError failures.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import jp.cyvilix.android.common.utils.GsonUtils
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
import logging.Logger
import errormapping.ErrorMapper
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.InterruptedIOException
import java.text.ParseException

/**
 * Implements AuthorizeCreditCharge on top of SysOpeApi, whose inherited tag is used for the inner
 * step logs.
 */
class AuthorizeCreditChargeImpl : SysOpeApi(), AuthorizeCreditCharge {

    /**
     * Used only for the first and last log lines of the call, while the steps in between log under
     * the inherited tag.
     */
    private val tagAuthorCredit = AuthorizeCreditChargeImpl::class.java.simpleName
    /**
     * Must be assigned before postAuthorizeCreditCharge runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: AuthorizeCreditChargeService
    override suspend fun postAuthorizeCreditCharge(
        header: NestedHeader,
        payload: ApiAuthorizeCreditChargeRequest
    ): SystemTeregramResult<Res<ApiAuthorizeCreditChargeResponse>> {
        // The payload is masked as **** here and in later logs so request contents are not written
        // out.
        Logger.debug(tagAuthorCredit, "start postAuthorizeCreditCharge header:$header,payload:****")
        val reqPayload = ReqPayload(header = header, payload = payload)
        // The service takes the request as a map built from the header/payload wrapper.
        val body = GsonUtils.toMap(reqPayload)
        // every outcome, including the early ones, is logged below before it is returned
        return run post@{
            // Builds the Retrofit call without sending it, so its request URL can be logged before
            // the network check decides whether to execute it.
            val task = service.authorizeCreditCharge(body)
            Logger.debug(tag, "[server access]request info (請求先URL):" + task.request().url)
            Logger.debug(tag, "[server access]request info (header部):$header")
            Logger.debug(tag, "[server access]request info (payload部):****")


            Logger.debug(tag, "start SysOpeApi.post call:${task}")
            // A null AppContext.context leaves the manager null, which the check below treats as
            // no connection.
            val connectivityManager = AppContext.context?.let {
                it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
            val networkCapabilities =
                connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Comparing with != true treats a null manager, no active network and a missing
            // INTERNET capability alike as offline, so no request is sent in those cases.
            if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                val error = SystemError.business(error = BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                SystemTeregramResult.Failure(error = SystemCenterApiError.system(error))
            } else {


                try {
                    // execute() blocks the thread, so it runs on the IO dispatcher while the
                    // caller only suspends.
                    val response: Response<ResponseBody> = withContext(Dispatchers.IO) {
                        task.execute()
                    }

                    val code = response.raw().code
                    Logger.debug(tag, "statusCode:$code")

                    val successResponse: ResponseBody?
                    successResponse = if (code == 200) {
                        response.body()
                    } else {
                        response.errorBody()
                    }
                    Logger.debug(tag, "responseBody:$successResponse")
                    // A missing body on either path fails as retrofitOtherFailed without any
                    // further parsing.
                    if (successResponse == null) {
                        val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        return@post SystemTeregramResult.Failure(error = error)
                    }

                    // string() consumes the body, so every later check works on this one copy of
                    // the text.
                    val responseString = successResponse.string()
                    Logger.debug(tag, "system_teregram resopnse result：****")

                    // A reply that does not contain the text "header" is read as plain
                    // comma-separated text, not JSON. For example, a first line "f0,f1,…,f10" has
                    // 11 fields, and "f10" goes to ErrorMapper with the HTTP code. A first line
                    // with 10 or fewer fields fails as retrofitOtherFailed.
                    if (!responseString.contains("header")) {
                        val resultCodes = responseString.lines().firstOrNull()?.split(",")
                        Logger.debug(tag, "headers: $resultCodes")
                        val error =
                            if (!resultCodes.isNullOrEmpty() && resultCodes.size >= 11) {
                                ErrorMapper.map(responseData = resultCodes[10], httpsCode = code, authReqEndCd = null)
                            } else {
                                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            }
                        Logger.debug(tag, "end error is : $error")

                        return@post SystemTeregramResult.Failure(error = error)
                    }

                    // Parsing runs on the Default dispatcher because it is CPU work, not I/O.
                    val headerData = withContext(Dispatchers.Default) {
                        GsonUtils.jsonToBeanByData<ResHeader>(
                            responseString,
                            "header"
                        )
                    }
                    // The payload is parsed only when the text contains "payload" anywhere, and is
                    // otherwise left null.
                    val payloadData: Codable? = if (responseString.contains("payload")) {
                        withContext(Dispatchers.Default) {
                            GsonUtils.jsonToBeanByData<ApiAuthorizeCreditChargeResponse>(
                                responseString,
                                "payload"
                            )
                        }
                    } else {
                        null
                    }

                    // A header that cannot be parsed fails the call even if a payload was read,
                    // since the result code comes from the header.
                    if (headerData == null) {
                        val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        return@post SystemTeregramResult.Failure(
                            error = error
                        )
                    }


                    val resultCode = headerData.resultCode

                    // The end code is extracted only for HTTP 400 with result code "1410". The
                    // field is chosen by the payload's runtime type, and queryFinCd is used for
                    // the no-device-model-change response. In all other cases null is passed to
                    // ErrorMapper.
                    val authReqEndCd = if (code == 400 && resultCode == "1410") {
                        when (payloadData) {
                            is ApiCardDeleteResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiNewIssueResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiReIssueResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiCreateSucceedNoDeviceModelChangeResponse -> {
                                payloadData.queryFinCd
                            }

                            is ApiDeviceModelChangeResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiBalanceConfirmationResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiPointExchangeResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiAirChargeResponse -> {
                                payloadData.authReqEndCd
                            }

                            is ApiAutoChargeReflectionResponse -> {
                                payloadData.authReqEndCd
                            }

                            else -> null
                        }
                    } else null

                    // Success requires both HTTP 200 and result code "0000". Any other pair goes
                    // to the error mapping below, apart from the "0300" case.
                    if (code == 200 && resultCode == "0000") {
                        Logger.debug(
                            tag,
                            "end success headerData:$headerData,payloadData:**** "
                        )
                        // The payload may be null here, so a success can carry only the header.
                        SystemTeregramResult.Success(
                            Res(
                                headerData = headerData,
                                payloadData = payloadData as ApiAuthorizeCreditChargeResponse?
                            )
                        )
                    } else if (code == 200 && resultCode == "0300" && payloadData is ApiAuthorizeCreditChargeResponse) {
                        //0300は正常と判断する。
                        SystemTeregramResult.Success(
                            data = Res(
                                headerData = headerData,
                                payloadData = payloadData
                            ), warningCode = headerData.resultCode
                        )
                    } else {
                        // ErrorMapper gets the header result code, the HTTP status and the
                        // optional end code, and turns them into the failure type.
                        val error = ErrorMapper.map(
                            responseData = resultCode,
                            httpsCode = code,
                            authReqEndCd = authReqEndCd
                        )
                        Logger.debug(tag, "end error is : $error")

                        SystemTeregramResult.Failure(
                            error = error
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so coroutine cancellation still propagates. This
                    // catch has to stay ahead of the general Exception catch, or cancellation
                    // would be turned into a Failure.
                    throw e
                } catch (e: Exception) {
                    Logger.error(tag, "err: ${e}")
                    // Parse failures from org.json, Gson and java.text all map to
                    // jsonAnalysisError, and InterruptedIOException maps to timeOutFailed. Other
                    // exceptions are sorted in the branch below.
                    val error = when (e) {
                        is org.json.JSONException ->
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))

                        is com.google.gson.JsonParseException ->
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))

                        is ParseException ->
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))

                        is InterruptedIOException -> {
                            SystemCenterApiError.timeOutFailed
                        }

                        else -> {
                            // HttpException maps to retrofitConverterFailed, the listed
                            // connection, DNS, TLS and socket exceptions map to
                            // retrofitNetworksFailed, and anything else maps to
                            // retrofitOtherFailed.
                            val retroFitError = when (e) {
                                is HttpException -> RetrofitError.retrofitConverterFailed

                                is java.net.ConnectException -> RetrofitError.retrofitNetworksFailed
                                is java.net.SocketTimeoutException -> RetrofitError.retrofitNetworksFailed
                                is java.net.UnknownHostException -> RetrofitError.retrofitNetworksFailed
                                is javax.net.ssl.SSLHandshakeException -> RetrofitError.retrofitNetworksFailed
                                is java.net.SocketException -> RetrofitError.retrofitNetworksFailed

                                else -> RetrofitError.retrofitOtherFailed
                            }
                            Logger.debug(
                                tag,
                                "retroFitError: $retroFitError"
                            )
                            SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                        }
                    }
                    Logger.error(tag, "end error is : ${error}")

                    // Failures from thrown exceptions are returned as results, so callers only
                    // need to handle cancellation as an exception.
                    SystemTeregramResult.Failure(error)

                }
            }
        }.also {
            Logger.debug(tagAuthorCredit, "end success")
        }
    }

}
