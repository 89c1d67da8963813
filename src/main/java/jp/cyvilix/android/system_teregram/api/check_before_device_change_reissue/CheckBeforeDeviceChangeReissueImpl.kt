/*
 * Sends a pre-check request before card data is reissued for a new device, and turns the outcome
 * into a SystemTeregramResult. The header and payload are wrapped, flattened to a map and handed
 * to the Retrofit service. The call is executed on the IO dispatcher only when the active network
 * reports internet capability. The body, or the error body for non-200 statuses, is parsed either
 * as JSON with header and payload parts or, when it has no "header" text, as a comma separated
 * first line. The HTTP status and the JSON result code then choose Success, Success with a warning
 * code, or a Failure built by ErrorMapper, and thrown Exceptions other than cancellation also
 * become Failure values.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue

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
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Failure
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject

// API仕様 : 新端末用カードデータ発行前の事前確認
class CheckBeforeDeviceChangeReissueImpl : SysOpeApi(), CheckBeforeDeviceChangeReissue {
    /**
     * Used only for the start and end log lines of the method; every other log line uses tag.
     */
    private val tagAuthor: String = CheckBeforeDeviceChangeReissueImpl::class.java.simpleName

    /**
     * Must be assigned before postCheckBeforeDeviceChangeReissue runs, because reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var service: CheckBeforeDeviceChangeReissueService

    /**
     * Returns Success for status 200 with result code "0000", or for status 200 with "0300" and a
     * parsed payload; every other outcome, including having no network, is a Failure.
     */
    override suspend fun postCheckBeforeDeviceChangeReissue(
        header: NestedHeader,
        payload: ApiCheckBeforeDeviceChangeReissueRequest,
    ): SystemTeregramResult<Res<ApiCheckBeforeDeviceChangeReissueResponse>> {
        // In these log lines the request payload is written as asterisks, not as its contents.
        Logger.debug(tagAuthor, "start postCheckBeforeDeviceChangeReissue header:$header,payload:****")
        val reqPayLoad = ReqPayload(header = header, payload = payload)
        // The envelope is flattened to a map for the service method; the call is only created
        // here, not executed, so its URL can be logged before any network access.
        val requestMap = GsonUtils.toMap(reqPayLoad)
        val apiCall = service.checkBeforeDeviceChangeReissue(requestMap)
        Logger.debug(tag, "[server access]request info (請求先URL):${apiCall.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")

        Logger.debug(tag, "start SysOpeApi.post call:${apiCall}")

        // isConnected is false, and no request is sent, when AppContext.context is null, when
        // there is no active network (its capabilities are then null) or when the network lacks
        // internet capability.
        val context = AppContext.context
        val isConnected =
            context?.let {
                val connectivityManager =
                    it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            }?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) ?: false
        // The offline case is reported as a business error wrapped as a system error, without
        // touching the call.
        val response: SystemTeregramResult<Res<ApiCheckBeforeDeviceChangeReissueResponse>> = if (!isConnected) {
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $error")
            Logger.error(tag, "end errorCode is : ${error}")
            Failure(SystemCenterApiError.system(error))
        } else {
            try {
                // execute() blocks until the response arrives, so it runs on Dispatchers.IO;
                // network failures surface as exceptions handled in the catch blocks below.
                val responseWrapper = withContext(Dispatchers.IO) {
                    apiCall.execute()
                }
                val responseCode = responseWrapper.raw().code
                Logger.debug(tag, "statusCode:$responseCode")
                val responseBodyWrapper =
                    when {
                        // Only status 200 reads body(). Every other status reads errorBody(), so error
                        // responses are still parsed for a header and result code.
                        responseCode == 200 -> responseWrapper.body()
                        else -> responseWrapper.errorBody()
                    }
                Logger.debug(tag, "responseBody:$responseBodyWrapper")

                // A missing body is mapped to retrofitOtherFailed.
                if (responseBodyWrapper == null) {
                    val systemCenterApiError =
                        SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $systemCenterApiError")
                    Failure(systemCenterApiError)
                } else {
                    val responseBody =
                        responseBodyWrapper.string()
                    Logger.debug(tag, "system_teregram resopnse result：$responseBody")
                    // This is a plain substring test, so any body holding the text "header"
                    // anywhere, even inside a value, takes the JSON path.
                    if (!responseBody.contains("header")) {
                        // Without a JSON header the first line is read as comma separated values
                        val headers = responseBody.lines().firstOrNull()?.split(",")
                        Logger.debug(tag, "headers: $headers")
                        val systemCenterApiError =
                            if (headers != null && headers.isNotEmpty() && headers.size >= 11) {
                                ErrorMapper.map(headers[10], responseCode, null)
                            } else {
                                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            }
                        Logger.debug(tag, "end error is : $systemCenterApiError")
                        Failure(systemCenterApiError)
                    } else {
                        // The header value is taken out as a JSON string and decoded by Gson into
                        // ResHeader. If the body has no "header" key, getString throws
                        // JSONException, which ends as jsonAnalysisError.
                        val headerData = withContext(Dispatchers.Default) {
                            val typeOfT = object : TypeToken<ResHeader>() {}.type
                            val jsObj = JSONObject(responseBody)
                            GsonBuilder().create().fromJson<ResHeader>(
                                StringReader(jsObj.getString("header")),
                                typeOfT
                            )
                        }
                        // The payload is parsed only when the text "payload" appears; if that text
                        // appears but there is no such key, JSONException is thrown and mapped to
                        // jsonAnalysisError.
                        val payloadData =
                            if (responseBody.contains("payload"))
                                withContext(Dispatchers.Default) {
                                    val typeOfT = object : TypeToken<ApiCheckBeforeDeviceChangeReissueResponse>() {}.type
                                    GsonBuilder().create().fromJson<ApiCheckBeforeDeviceChangeReissueResponse>(
                                        StringReader((JSONObject(responseBody).getString("payload"))),
                                        typeOfT
                                    )
                                }
                            else null
                        // Gson can return null instead of throwing, for example when the header
                        // text is empty, so a null header is a separate failure.
                        if (headerData == null) {
                            val systemCenterApiError =
                                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            Logger.debug(tag, "end error is : $systemCenterApiError")
                            Failure(systemCenterApiError)
                        } else {
                            // Compared as a string against fixed codes, so the HTTP status and the
                            // header code must both match for a branch to apply.
                            val headerCode = headerData.resultCode

                            when {
                                // Here payloadData may be null when the body had no payload part;
                                // Success still carries the header.
                                responseCode == 200 && headerCode == "0000" -> {
                                    Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                                    Success(data = Res(headerData = headerData, payloadData = payloadData))
                                }

                                // "業務エラー" 成功ステータスコードだが、エラーレスポンス
                                responseCode == 200 && headerCode == "0300" &&
                                        payloadData is ApiCheckBeforeDeviceChangeReissueResponse ->
                                    Success(
                                        data = Res(
                                            headerData = headerData,
                                            payloadData = payloadData
                                        ), warningCode = headerData.resultCode
                                    )

                                else -> {
                                    // An end code is read only for status 400 with result code
                                    // "1410", chosen by the payload's runtime type;
                                    // ApiCreateSucceedNoDeviceModelChangeResponse supplies
                                    // queryFinCd in place of authReqEndCd. A payload of any other
                                    // type, or null, gives null.
                                    val authReqEndCd =
                                        if (responseCode == 400 && headerCode == "1410") {
                                            when (val codable: Codable? = payloadData) {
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
                                    // Example: status 200 with "0300" but no payload arrives here
                                    // with a null end code, and so does any non-200 status.
                                    val systemCenterApiError =
                                        ErrorMapper.map(headerCode, responseCode, authReqEndCd)
                                    Logger.debug(tag, "end error is : $systemCenterApiError")
                                    Failure(systemCenterApiError)
                                }
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // CancellationException extends Exception, so without this rethrow the general
                // catch below would turn coroutine cancellation into a Failure.
                throw e
            } catch (e: Exception) {
                // Every other exception from the request, the parsing or the mapping ends here as a
                // Failure. Only cancellation is rethrown to the caller.
                Logger.error(tag, "err: ${e}")
                val error: SystemCenterApiError
                // SocketTimeoutException is an InterruptedIOException, so socket timeouts are
                // matched by the timeOutFailed branch before the inner when is reached.
                when (e) {
                    is JSONException, is JsonParseException, is ParseException -> {
                        error = SystemCenterApiError.system(
                            SystemError.systemInside(
                                SystemInsideError.jsonAnalysisError
                            )
                        )
                    }
                    is InterruptedIOException -> {
                        error = SystemCenterApiError.timeOutFailed
                    }
                    else -> {
                        // HttpException maps to retrofitConverterFailed, connection, DNS, TLS
                        // handshake and socket exceptions map to retrofitNetworksFailed, and
                        // anything else, such as an IllegalStateException, maps to
                        // retrofitOtherFailed.
                        val retroFitError = when (e) {
                            is HttpException -> {
                                RetrofitError.retrofitConverterFailed
                            }
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException,
                                -> {
                                RetrofitError.retrofitNetworksFailed
                            }
                            else -> {
                                RetrofitError.retrofitOtherFailed
                            }
                        }
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        error = SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                }

                // Unlike the earlier failure paths, exceptions are logged as errors, not just as
                // debug lines.
                Logger.error(tag, "end error is : ${error}")
                Failure(error)
            }
        }
        // Whichever branch produced response, Success or Failure, it is logged and returned here.
        Logger.debug(tagAuthor, "end success${response}")
        return response
    }
}
