/*
 * Sends an auto-charge result notification to the server through a Retrofit service and turns the
 * reply into a SystemTeregramResult. The public method hands off to a private request method. That
 * method wraps the header and payload in a ReqPayload, flattens it to a map, and runs the call on
 * the IO dispatcher, but only when the active network reports capability 12. A reply body without
 * the text "header" is read as a comma-separated error line; any other body is parsed as JSON, and
 * its result code together with the HTTP status decides between success and an ErrorMapper
 * failure. The service field must be assigned before the first call, and every exception except
 * cancellation becomes a Failure.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.Response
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
import jp.cyvilix.android.system_teregram.api.SysOpeApi.ResHeader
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
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.InterruptedIOException
import java.io.Reader
import java.io.StringReader
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import appcontext.AppContext
import logging.Logger

class ResultNotificationAutoChargeImpl: SysOpeApi(), ResultNotificationAutoCharge {
    /**
     * Must be assigned before postResultNotificationAutoCharge runs, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var service: ResultNotificationAutoChargeService
    private val tagAuthor = "ResultNotificationAutoChargeImpl"
    /**
     * Returns whatever the private request method produces, success or failure alike, so the "end
     * success" log line is also written for failures.
     */
    override suspend fun postResultNotificationAutoCharge(
        header: NestedHeader, payload: ApiResultNotificationAutoChargeRequest
    ): SystemTeregramResult<Res<ApiResultNotificationAutoChargeResponse>> {
        val result = requestResultNotificationAutoCharge(header, payload)
        Logger.debug(tagAuthor, "end success${result}")
        return result
    }

    private suspend fun requestResultNotificationAutoCharge(
        reqHeaderData: NestedHeader, reqPayloadData: ApiResultNotificationAutoChargeRequest
    ): SystemTeregramResult<Res<ApiResultNotificationAutoChargeResponse>> {
        Logger.debug(
            tagAuthor,
            "start postResultNotificationAutoCharge header:" + reqHeaderData + ",payload:" + reqPayloadData
        )
        val reqPayload: ReqPayload<ApiResultNotificationAutoChargeRequest?> =
            ReqPayload<ApiResultNotificationAutoChargeRequest?>(reqHeaderData, reqPayloadData)
        // The map passed to the service holds the whole request envelope, header and payload
        // together, converted by GsonUtils.toMap, not only the NestedHeader.
        val header: MutableMap<String, Any> = GsonUtils.toMap(reqPayload)

        /** サーバーアクセス */
        val call: Call<ResponseBody> = service.resultNotificationAutoCharge(header)

        /** サーバーアクセス情報をログ出力 */
        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
        Logger.debug(tag, "[server access]request info (header部):" + reqHeaderData)
        Logger.debug(tag, "[server access]request info (payload部):" + reqPayloadData)

        Logger.debug(tag, "start SysOpeApi.post call:${call}")
        // When AppContext.context is null, when there is no active network, or when capability 12
        // is missing, the request is never sent and the notConnectedToInternet failure at the end
        // is returned.
        val context: Context? = AppContext.context
        val connectivityManager: ConnectivityManager? =
            if (context != null) context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager else null
        val networkInfo: NetworkCapabilities? =
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (networkInfo != null && networkInfo.hasCapability(12)) {

            try {
                /** 以下共通実装 */
                val response: Response<ResponseBody> = withContext(Dispatchers.IO) { call.execute() }
                val statusCode: Int = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")

                /** responseBody 取得 */
                val responseBody: ResponseBody? =
                    if (statusCode == HttpsURLConnection.HTTP_OK) response.body() else response.errorBody()
                Logger.debug(tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    return SystemTeregramResult.Failure(error)
                }
                // string() reads the whole body and closes it, so the body text is available only
                // through resultString from here on.
                val resultString: String? = responseBody.string()
                Logger.debug(tag, "system_teregram resopnse result：$resultString")

                /** レスポンスに header が含まれないとき */
                if (!resultString!!.contains("header")) {
                    val errorMessage: String? = resultString!!.lines().firstOrNull()
                    val headers: List<String?>? = errorMessage?.split(",")
                    Logger.debug(tag, "headers: $headers")

                    /** エラーマッピング */
                    val error: SystemCenterApiError =
                        if (headers == null || headers.isEmpty() || headers.size < 11) SystemCenterApiError.system(
                            SystemError.retrofit(
                                RetrofitError.retrofitOtherFailed
                            )
                        ) else ErrorMapper.map(headers.get(10), statusCode, null)
                    Logger.debug(tag, "end error is : $error")
                    return SystemTeregramResult.Failure(error)
                }

                // The header is parsed before the payload, but its null check comes after payload
                // parsing, so a payload parse exception takes precedence over a missing header.
                val headerData: ResHeader? = GsonUtils.jsonToBeanByData<ResHeader>(resultString, "header")
                val payloadData: Codable?
                if (resultString.contains("payload")) {
                    // Payload parsing runs on Dispatchers.Default. getString throws JSONException
                    // when the text is not a JSON object or has no "payload" key, and the catch
                    // block below turns that into jsonAnalysisError.
                    payloadData = withContext(Dispatchers.Default) {
                        val type: Type = object : TypeToken<ApiResultNotificationAutoChargeResponse>() {}.getType()
                        val jsonObject = JSONObject(resultString)
                        val payloadStr = jsonObject.getString("payload")
                        val reader: Reader = StringReader(payloadStr)
                        GsonBuilder().create()
                            .fromJson<ApiResultNotificationAutoChargeResponse>(reader, type)
                    }
                } else {
                    payloadData = null
                }

                // A null header gives the generic retrofitOtherFailed error even when the HTTP
                // status was 200.
                if (headerData == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    return SystemTeregramResult.Failure(error)
                }

                /** resultCode を取得 */
                val resultCode: String? = headerData.resultCode

                // Status 200 with "0000" succeeds even when the payload is null. Status 200 with
                // "0300" succeeds only when a payload was parsed, and the code is passed along in
                // the result. For example, status 200 with "0300" and no payload falls through to
                // the error branch and maps "0300".
                return if (statusCode == HttpsURLConnection.HTTP_OK && resultCode == "0000") {
                    Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                    SystemTeregramResult.Success(Res(headerData, payloadData as ApiResultNotificationAutoChargeResponse?))
                } else if (statusCode == HttpsURLConnection.HTTP_OK && resultCode == "0300" && payloadData is ApiResultNotificationAutoChargeResponse) {
                    /** resultCode が 0300 でも ApiResultNotificationAutoChargeResponse の payload があれば成功として返す */
                    SystemTeregramResult.Success(Res(headerData, payloadData), resultCode)
                } else {
                    /** mapper 渡し用に、認証要求完了コードを取得する */
                    val authReqCompResult: String? = if (statusCode != HttpsURLConnection.HTTP_BAD_REQUEST) null
                    else if (resultCode == "1410") when (payloadData) {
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
                    else null

                    /** エラーマッピング */
                    val errorCode: SystemCenterApiError =
                        ErrorMapper.map(resultCode, statusCode!!, authReqCompResult)
                    Logger.debug(tag, "end error is : $errorCode")
                    SystemTeregramResult.Failure(errorCode)
                }
            } catch (e: Exception) {
                // Rethrowing lets coroutine cancellation propagate instead of being reported as a
                // Failure.
                if (e is CancellationException) throw e
                Logger.error(tag, "err: ${e}")
                val error: SystemCenterApiError =
                    if (e is JSONException || e is JsonParseException || e is ParseException) {
                        SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    } else if (e is InterruptedIOException) {
                        SystemCenterApiError.timeOutFailed
                    } else {
                        val retroFitError: RetrofitError =
                            if (e is HttpException) RetrofitError.retrofitConverterFailed else if (e is ConnectException || e is SocketTimeoutException
                                || e is UnknownHostException || e is SSLHandshakeException
                                || e is SocketException
                            )
                                RetrofitError.retrofitNetworksFailed
                            else RetrofitError.retrofitOtherFailed
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                Logger.error(tag, "end error is : ${error}")
                return SystemTeregramResult.Failure(error)
            }
        }
        // Reached only when the connectivity check fails, because every path inside the if block
        // returns.
        val notConnectedToInternet = SystemError.business(BusinessError.notConnectedToInternet)
        Logger.debug(tag, "end error is : $notConnectedToInternet")
        Logger.error(tag, "end errorCode is : ${notConnectedToInternet}")
        return SystemTeregramResult.Failure(SystemCenterApiError.system(notConnectedToInternet))
    }

}
