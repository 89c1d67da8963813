/*
 * Sends a view-point-summary request through a Retrofit service and turns the HTTP exchange into a
 * SystemTeregramResult. The public entry delegates to post, which builds the request map, checks
 * for internet capability, runs the blocking call on the IO dispatcher and hands the response to
 * handleResponse or any thrown exception to handleError. handleResponse reads the body as text and
 * takes one of two paths. Text without "header" is split as a comma-separated first line;
 * otherwise header and payload are decoded with Gson and the status and result code decide between
 * success and a mapped error. The service field must be assigned before any request is made.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import jp.cyvilix.android.common.utils.GsonUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import errormapping.ErrorMapper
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
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import java.io.InterruptedIOException
import java.io.StringReader
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

class ViewPointSummaryImpl : SysOpeApi(), ViewPointSummary {
    /**
     * Must be assigned before postViewPointSummary is called; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ViewPointSummaryService
    private val tagAuthor = javaClass.simpleName

    override suspend fun postViewPointSummary(
        header: NestedHeader,
        payload: ApiViewPointSummaryRequest
    ): SystemTeregramResult<Res<ApiViewPointSummaryResponse>> {
        // All of the work happens in post; the result, success or failure, is returned unchanged
        // after being logged.
        val response = post(header, payload)
        Logger.debug(tagAuthor, "end success${response}")
        return response
    }

    private suspend fun post(
        nestedHeader: NestedHeader,
        payload: ApiViewPointSummaryRequest
    ): SystemTeregramResult<Res<ApiViewPointSummaryResponse>> {
        Logger.debug(tagAuthor, "start postViewPointSummary header:$nestedHeader")

        val requestBody = ReqPayload(nestedHeader, payload)
        // Header and payload are wrapped together and flattened into a map by GsonUtils.toMap; the
        // call is only built here and is executed later on the IO dispatcher.
        val call = service.vewPointSummary(GsonUtils.toMap(requestBody))
        Logger.debug(tag, "[server access]request info (請求先URL):" + (call.request().url))
        Logger.debug(tag, "[server access]request info (header部):" + nestedHeader)
        // The payload part is logged as asterisks so its contents stay out of the log.
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // Counts as disconnected when AppContext.context is null, when there is no active network
        // or no capabilities for it, or when the network lacks the INTERNET capability.
        val isConnected = AppContext.context?.let { context ->
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { connectivityManager ->
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let { networkCapabilities ->
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
        } ?: false

        // Returns before the call is executed, so an offline device never reaches handleResponse
        // and gets a business notConnectedToInternet error wrapped as a system error.
        if (!isConnected) {
            // 通信エラー
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $error")
            Logger.error(tag, "end errorCode is : ${error}")
            return Failure(SystemCenterApiError.system(error))
        }

        return try {
            // execute blocks the thread, so it is moved off the caller's dispatcher.
            val responseBody = withContext(Dispatchers.IO) {
                call.execute()
            }
            handleResponse(responseBody)
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working; without it a cancelled caller would
            // receive a Failure instead of stopping.
            if (e is CancellationException) throw e
            handleError(e)
        }
    }

    private suspend fun handleResponse(response: Response<ResponseBody>): SystemTeregramResult<Res<ApiViewPointSummaryResponse>> {
        val statusCode = response.code()
        Logger.debug(tag, "statusCode:$statusCode")

        // Only status 200 reads body(); any other status reads errorBody(), so a 400 with a JSON
        // body is still parsed below.
        val responseBody: ResponseBody? = if (statusCode == 200) {
            response.body()
        } else {
            response.errorBody()
        }
        Logger.debug(tag, "responseBody:$responseBody")

        // With no body there is nothing to parse, so this gives the generic retrofit failure.
        if (responseBody == null) {
            val error =
                SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    .let {
                        SystemCenterApiError.system(it)
                    }
            Logger.debug(tag, "end error is : $error")
            return Failure(error)
        }

        // responseBodyを文字列に変換
        val responseText: String = responseBody.string()
        Logger.debug(tag, "system_teregram resopnse result：$responseText")
        // The test is a plain substring check, not a JSON check. Text without it is read as
        // comma-separated, and field 11 (index 10) is passed to ErrorMapper as the result code
        // with no auth end code. Example: an empty text gives one empty field, fewer than 11, so
        // retrofitOtherFailed is returned.
        if (!responseText.contains("header")) {
            val string = responseText.lines()
                .firstOrNull()
            val headers = string?.split(",")
            Logger.debug(tag, "headers: $headers")
            val error = if (headers != null) {
                if (headers.isEmpty() || headers.size < 11) {
                    SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                } else {
                    val authReqEndCd = null
                    ErrorMapper.map(headers[10], statusCode, authReqEndCd)
                }
            } else {
                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            }
            Logger.debug(tag, "end error is : $error")
            return Failure(error)
        }

        // If the text contains "header" but is not valid JSON or has no header key, JSONObject
        // throws JSONException. That exception reaches handleError through the try in post and
        // becomes jsonAnalysisError.
        val headerData = jsonToBeanByData<ResHeader>(
            json = responseText,
            dataName = "header",
            type = object : TypeToken<ResHeader>() {}.type
        )

        // A missing payload leaves payloadData null, which still allows a 0000 success but not a
        // 0300 one.
        val payloadData =
            if (!responseText.contains("payload")) {
                null
            } else {
                jsonToBeanByData<ApiViewPointSummaryResponse>(
                    json = responseText,
                    dataName = "payload",
                    type = object : TypeToken<ApiViewPointSummaryResponse>() {}.type
                )
            }
        // The Codable-typed view lets the when below test the payload against response types other
        // than this API's own.
        val payloadCodable: Codable? = payloadData

        // ヘッダーが取得できなかった場合はエラー
        if (headerData != null) {
            val resultCode = headerData.resultCode
            // Status 200 with 0000 is plain success; the payload may be null here.
            if (statusCode == 200 && resultCode == "0000") {
                Logger.debug(
                    tag,
                    "end success headerData:$headerData,payloadData:$payloadData "
                )
                return Success(Res(headerData, payloadData))
            }
            // 0300 counts as success only when a payload was decoded, since the is check fails on
            // null; the result code is carried in the Success.
            if (statusCode == 200 && resultCode == "0300" && payloadCodable is ApiViewPointSummaryResponse) {
                // 結果コード0300は結果コード付きで成功扱い
                return Success(Res(headerData, payloadData), headerData.resultCode)
            }
            // resultCode 1410
            var authReqEndCd: String? = null
            // For 400 with 1410, the auth end code is taken from whichever listed response type
            // the payload is. The create-succeed-no-device-model-change type supplies queryFinCd
            // instead, and any other type or a null payload leaves the code null.
            if (statusCode == 400 && resultCode == "1410") {
                authReqEndCd =
                    when (payloadCodable) {
                        is ApiCardDeleteResponse -> payloadCodable.authReqEndCd
                        is ApiNewIssueResponse -> payloadCodable.authReqEndCd
                        is ApiReIssueResponse -> payloadCodable.authReqEndCd
                        is ApiCreateSucceedNoDeviceModelChangeResponse -> payloadCodable.queryFinCd
                        is ApiDeviceModelChangeResponse -> payloadCodable.authReqEndCd
                        is ApiBalanceConfirmationResponse -> payloadCodable.authReqEndCd
                        is ApiPointExchangeResponse -> payloadCodable.authReqEndCd
                        is ApiAirChargeResponse -> payloadCodable.authReqEndCd
                        is ApiAutoChargeReflectionResponse -> payloadCodable.authReqEndCd
                        else -> authReqEndCd
                    }
            }
            // Every other combination goes to ErrorMapper. Example: status 200 with 0300 but no
            // payload ends up here.
            val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
            Logger.debug(tag, "end error is : $error")
            return Failure(error)
        } else {
            // A header that decodes to null cannot be judged, so it falls back to the generic
            // retrofit failure.
            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $error")
            return Failure(error)
        }
    }

    /**
     * The order of the when matters because the first matching branch wins. Parse exceptions map
     * to jsonAnalysisError, and InterruptedIOException or any subclass maps to timeOutFailed. Only
     * exceptions matching neither reach the inner retrofit classification.
     */
    private suspend fun handleError(exception: Exception): SystemTeregramResult<Res<ApiViewPointSummaryResponse>> {
        Logger.error(tag, "err: ${exception}")
        val error = when (exception) {
            // JSONの解析に失敗した場合
            is JSONException, is JsonParseException, is ParseException -> {
                SystemCenterApiError.system(
                    SystemError.systemInside(
                        SystemInsideError.jsonAnalysisError
                    )
                )
            }

            is InterruptedIOException ->
                // 待受時間の経過
                SystemCenterApiError.timeOutFailed

            else ->
                when (exception) {
                    is HttpException ->
                        RetrofitError.retrofitConverterFailed
                    // ネットワーク障害の場合
                    is ConnectException,
                    is SocketTimeoutException,
                    is UnknownHostException,
                    is SSLHandshakeException,
                    is SocketException ->
                        RetrofitError.retrofitNetworksFailed
                    // その他
                    else ->
                        RetrofitError.retrofitOtherFailed
                }.let {
                    // HttpException becomes a converter failure, and connection, host, SSL and
                    // socket exceptions become a network failure. Anything else becomes a generic
                    // failure, and each is wrapped as a system retrofit error.
                    Logger.debug(tag, "retroFitError: $it")
                    SystemCenterApiError.system(SystemError.retrofit(it))
                }
        }
        Logger.error(tag, "end error is : ${error}")
        return Failure(error)
    }

    /**
     * Parses the whole text with org.json and takes the named member as a string with getString,
     * which throws JSONException when the key is absent. Gson then decodes that string into the
     * given type on the Default dispatcher, and the result is cast to T.
     */
    private suspend inline fun <reified T> jsonToBeanByData(
        json: String,
        dataName: String,
        type: Type
    ): T? {
        return withContext(Dispatchers.Default) {
            val jsonObject = JSONObject(json)
            val dataJson = jsonObject.getString(dataName)
            val gson = GsonBuilder()
            gson.create().fromJson<Any?>(StringReader(dataJson), type) as T?
        }
    }
}
