/*
 * Sends a point exchange request and turns the server's reply into a SystemTeregramResult.
 * postPointExchange wraps the header and payload, flattens them into a map for the service call,
 * checks that the active network can reach the internet, and then runs the call on the IO
 * dispatcher. A JSON reply is split into its header and payload objects, and the HTTP status
 * together with the header's result code decides between Success and an ErrorMapper error. A
 * non-JSON reply is read as comma-separated text. Exceptions other than cancellation are caught
 * and mapped to a SystemCenterApiError, and service must be assigned before the first call.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange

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
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import appcontext.AppContext
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

class PointExchangeImpl : SysOpeApi(), PointExchange {

    /**
     * Must be set before postPointExchange runs; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: PointExchangeService

    /**
     * Used only for the start and end log lines; every other log line uses tag.
     */
    private val tagAuthor = PointExchangeImpl::class.java.simpleName

    /**
     * Returns the result instead of throwing: every branch ends in Success or Failure, except
     * cancellation, which is rethrown.
     */
    override suspend fun postPointExchange(
        header: NestedHeader, payload: ApiPointExchangeRequest
    ): SystemTeregramResult<Res<ApiPointExchangeResponse>> {
        // The payload is logged as asterisks, never its contents.
        Logger.debug(tagAuthor, "start postPointExchange header:$header,payload:****")
        val reqPayload = ReqPayload(header, payload)
        // The flattened map is the body actually sent, and its MTNO entry is logged below.
        val body = GsonUtils.toMap(reqPayload)
        // Building the call does no network I/O; the request goes out only when execute runs
        // further down.
        val result = service.pointExchange(body)
        // 携帯端末処理通番(MTNO)をログ出力
        Logger.debug(tag, "携帯端末処理通番（MTNO）:${body["MTNO"]}")
        Logger.debug(tag, "[server access]request info (請求先URL):${result.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${result}")
        // Internet接続チェック
        val hasInternet = AppContext.context?.let {
            val connectivityManager =
                it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            networkCapabilities
        }.let {
            // A null AppContext.context or missing capabilities for the active network yield
            // false, so no request is sent.
            it?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        }
        val systemTeregramResult: SystemTeregramResult<Res<ApiPointExchangeResponse>> = if (hasInternet) {
            try {
                // execute blocks the thread, so it runs on Dispatchers.IO.
                val httpResponse = withContext(Dispatchers.IO) {
                    result.execute()
                }
                val statusCode = httpResponse.code()
                Logger.debug(tag, "statusCode:$statusCode")
                // Non-200 replies read errorBody, so the server's error JSON is still parsed for a
                // result code.
                val responseBody = if (statusCode == 200) httpResponse.body() else httpResponse.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                // A missing body maps to retrofitOtherFailed.
                if (responseBody == null) {
                    val error = SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    val apiError = SystemCenterApiError.system(error)
                    Logger.debug(tag, "end error is : $apiError")
                    SystemTeregramResult.Failure(apiError)
                } else {
                    // string() consumes the body stream, so it is read exactly once here and
                    // reused.
                    val response = responseBody.string()
                    Logger.debug(tag, "system_teregram resopnse result：$response")

                    // This is a substring test, not a parse: any text containing "header" takes
                    // the JSON path. If that text is not valid JSON, JSONObject throws
                    // JSONException, which the catch maps to jsonAnalysisError.
                    if (response.contains("header")) {
                        // getString returns the nested header object as text, and Gson then parses
                        // that text into ResHeader. A reply without a header key throws
                        // JSONException.
                        val headerData = withContext(Dispatchers.Default) {
                            val type = object : TypeToken<ResHeader>() {}
                                .type
                            val headerJson =
                                JSONObject(response).getString("header")
                            val reader = StringReader(headerJson)
                            GsonBuilder().create().fromJson<ResHeader>(reader, type
                            )
                        }
                        // The payload is parsed only when the text contains "payload"; otherwise
                        // payloadData stays null.
                        val payloadData = if (response.contains("payload")) {
                            withContext(Dispatchers.Default) {
                                val type = object : TypeToken<ApiPointExchangeResponse>() {}
                                    .type
                                val apiPointDetailResponse =
                                    JSONObject(response).getString("payload")
                                val reader = StringReader(apiPointDetailResponse)
                                val jsonObject =
                                    GsonBuilder().create().fromJson<ApiPointExchangeResponse>(reader, type
                                    )
                                jsonObject
                            }
                        } else {
                            null
                        }
                        // Typed as Codable so the type checks below can test which response class
                        // the payload is.
                        val codable: Codable? = payloadData
                        // If Gson yields no header object, the reply is treated as
                        // retrofitOtherFailed.
                        if (headerData == null) {
                            val error = SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                            val apiError = SystemCenterApiError.system(error)
                            Logger.debug(tag, "end error is : $apiError")
                            SystemTeregramResult.Failure(apiError)
                        } else {
                            val resultStatus = headerData.resultCode
                            // Both conditions must hold. For example, status 200 with result code
                            // "0001" falls through to the error branch.
                            if (statusCode == 200 && resultStatus == "0000") {
                                //HTTPStatusコード：200 AND 業務結果:0000 → 正常終了
                                val res = Res(headerData, payloadData)
                                Logger.debug(
                                    tag, "end success headerData:$headerData,payloadData:" +
                                            "$payloadData "
                                )
                                SystemTeregramResult.Success(res)

                            } else if (statusCode == 200 && resultStatus == "0300" && codable is ApiPointExchangeResponse) {
                                // Status 200 with "0300" counts as Success only when a payload was
                                // parsed, and the result code is passed along so callers can tell
                                // this case from "0000". Without a payload, this case goes to
                                // ErrorMapper instead.
                                val res = Res(headerData, payloadData)
                                SystemTeregramResult.Success(res, headerData.resultCode)
                            } else {
                                // The extra code is read only for status 400 with result "1410";
                                // every other failure passes null. The when picks the field by
                                // payload type and uses queryFinCd for the create-succeed type.
                                val authReqEndCd = if (statusCode == 400 && resultStatus == "1410") {
                                    when (codable) {
                                        is jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse -> codable.queryFinCd
                                        is jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse -> codable.authReqEndCd
                                        is jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse -> codable.authReqEndCd
                                        else -> null
                                    }
                                } else null
                                // ErrorMapper receives the header's result code, the HTTP status
                                // and the optional extra code.
                                val error = ErrorMapper.map(resultStatus, statusCode, authReqEndCd)
                                Logger.debug(tag, "end error is : $error")
                                SystemTeregramResult.Failure(error)
                            }
                        }
                    } else {
                        // JSON形式でない場合、1行目をカンマ区切りにした11番目の項目を結果コードとして扱う
                        val responseText = response.lines().firstOrNull()
                        // For example, a first line "a,b,c,d,e,f,g,h,i,j,E1" gives headers[10] =
                        // "E1". This path always ends in Failure, even when the status is 200.
                        val headers = responseText?.split(",")
                        Logger.debug(tag, "headers: $headers")
                        // An empty reply gives one empty field, which is fewer than 11, so it maps
                        // to retrofitOtherFailed.
                        val error = if (headers.isNullOrEmpty() || headers.size < 11) {
                            val apiError = SystemCenterApiError.system(SystemError.retrofit(
                                RetrofitError.retrofitOtherFailed))
                            apiError
                        } else {
                            ErrorMapper.map(headers[10], statusCode, null)
                        }
                        Logger.debug(tag, "end error is : $error")
                        SystemTeregramResult.Failure(error)
                    }
                }
            } catch (throwable: Exception) {
                // Rethrowing keeps coroutine cancellation working instead of turning it into a
                // Failure.
                if (throwable is CancellationException) throw throwable
                Logger.error(tag, "err: ${throwable}")
                // JSON and parse errors map to jsonAnalysisError, and InterruptedIOException maps
                // to timeOutFailed. Everything else becomes a retrofit error chosen below.
                val error = when (throwable) {
                    is JSONException, is JsonParseException, is ParseException -> {
                        SystemCenterApiError.system(
                            SystemError.systemInside(
                                SystemInsideError.jsonAnalysisError
                            )
                        )
                    }

                    is InterruptedIOException -> {
                        SystemCenterApiError.timeOutFailed
                    }

                    else -> {
                        val retroFitError = when (throwable) {
                            is HttpException -> {
                                // Retrofit's HttpException maps to retrofitConverterFailed.
                                RetrofitError.retrofitConverterFailed
                            }

                            is ConnectException, is SocketTimeoutException, is UnknownHostException, is SSLHandshakeException, is SocketException -> {
                                // Connection, DNS, TLS handshake and socket failures map to
                                // retrofitNetworksFailed; any other exception maps to
                                // retrofitOtherFailed.
                                RetrofitError.retrofitNetworksFailed
                            }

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
        } else {
            // Without internet, a business error is wrapped as a system error, and no request is
            // attempted.
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $error")
            Logger.error(tag, "end errorCode is : ${error}")
            SystemTeregramResult.Failure(error = SystemCenterApiError.system(error))
        }
        // Logs the final result whichever branch produced it, Success or Failure.
        Logger.debug(tagAuthor, "end success${systemTeregramResult}")
        return systemTeregramResult
    }

}
