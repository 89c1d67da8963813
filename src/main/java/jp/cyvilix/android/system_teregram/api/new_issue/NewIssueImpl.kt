/*
 * Sends a new-issue request through a Retrofit call and turns the outcome into a
 * SystemTeregramResult. The request header and payload are wrapped, flattened into a map and
 * passed to service, which builds the call. The call runs on the IO dispatcher only when the
 * device reports an internet-capable network. A body containing "header" is parsed as JSON into
 * ResHeader and ApiNewIssueResponse, and the status code together with the result code chooses
 * Success or an ErrorMapper failure; any other body is read as a comma-separated line. Exceptions
 * become failure categories, while coroutine cancellation is rethrown.
 */
package jp.cyvilix.android.system_teregram.api.new_issue

import appcontext.AppContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.StringReader
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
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
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import logging.Logger

class NewIssueImpl : SysOpeApi(), NewIssue {
    /**
     * Must be assigned before postNewIssue runs; otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: NewIssueService
    /**
     * Runtime simple class name, used only for the start and end log lines; the other log lines
     * use tag.
     */
    private val tagNewIssue = this::class.java.simpleName

    override suspend fun postNewIssue(
        header: NestedHeader, payload: ApiNewIssueRequest): SystemTeregramResult<Res<ApiNewIssueResponse>> {
        // The payload is masked as "****" here and in the request logs below, so only the header
        // is printed.
        Logger.debug(tagNewIssue, "start postAuthenticate header:$header,payload:****")

        // GsonUtils turns the wrapped request into a map, and that map is what the service
        // receives, so its keys (such as "MTNO", logged below) come from the serialized field
        // names.
        val reqPayload = ReqPayload(header, payload)
        val xml = GsonUtils.toMap(reqPayload)
        //service呼び出し
        val request = service.newIssue(xml)

        Logger.debug(tag, "携帯端末処理通番（MTNO）:" + xml["MTNO"])
        Logger.debug(tag, "[server access]request info (請求先URL):" + request.request().url)
        Logger.debug(tag, "[server access]request info (header部):" + header)
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${request}")

        // Every branch inside run yields a result through return@run or its last expression, so
        // there is a single exit point for the final log.
        val result: SystemTeregramResult<Res<ApiNewIssueResponse>> = run {
            val appCtx = AppContext.context
            // ネットワーク接続確認
            var isConnected = false
            // A null application context leaves isConnected false, so the request fails as not
            // connected without being sent.
            if (appCtx != null) {
                val connectivityManager: ConnectivityManager = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Only the active network is checked, and it must have the INTERNET capability;
                // reachability of the server itself is not tested.
                isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            if (!isConnected) {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                return@run SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            }


            try {
                // post呼び出し。同期
                val response = withContext(Dispatchers.IO) {
                    // execute() is blocking, so it is moved to Dispatchers.IO to keep the caller's
                    // thread free.
                    request.execute()
                }

                // httpStatusCodeを取得
                val statusCode : Int = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")

                // bodyを取得
                val body = when (statusCode) {
                    // Retrofit fills body() only for successful responses and errorBody() only for
                    // unsuccessful ones, so a 201 or 204 ends up with a null body and the
                    // retrofitOtherFailed failure below.
                    200 -> response.body()
                    else -> response.errorBody()
                }
                Logger.debug(tag, "responseBody:$body")

                // bodyが存在しない時
                if (body == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    return@run SystemTeregramResult.Failure(error)
                }

                // レスポンスを文字列変換
                val responseStr = body.string()
                Logger.debug(tag, "system_teregram resopnse result：$responseStr")

                // This is a plain substring test: a body containing the word "header" anywhere
                // goes to JSON parsing, and if that parsing fails, the catch block reports
                // jsonAnalysisError.
                val hasHeader = responseStr.contains("header")

                // 配信領域が存在しない
                if (!hasHeader) {
                    // Only the first line is split on commas; for example, "a,b,c,d,e,f,g,h,i,j,k"
                    // has 11 fields, so headers[10] is "k" and is mapped by ErrorMapper.
                    val headers = responseStr.lines().firstOrNull()?.split(",")?.map { it }
                    Logger.debug(tag, "headers: $headers")

                    var errorCode: SystemCenterApiError = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))

                    if (!headers.isNullOrEmpty()) {
                        // With fewer than 11 fields (an empty body yields the single field ""),
                        // the default retrofitOtherFailed error is kept.
                        if (headers.size >= 11) {
                            errorCode = ErrorMapper.map(headers[10], statusCode, null)
                        }
                    }

                    Logger.debug(tag, "end error is : $errorCode")
                    return@run SystemTeregramResult.Failure(errorCode)
                }

                // 配信領域が存在する
                // headerの変換を行う
                val headerData: ResHeader? = withContext(Dispatchers.Default) {
                    val type = object : TypeToken<ResHeader>() {}.type
                    // A JSONException is thrown when the text is not a JSON object or has no
                    // "header" key, and it is caught below as jsonAnalysisError.
                    val str = JSONObject(responseStr).getString("header")
                    GsonBuilder().create().fromJson<ResHeader>(str.reader(), type)
                }

                // payloadの変換を行う
                val payloadData: Codable? = if (responseStr.contains("payload")) {
                    withContext(Dispatchers.Default) {
                        val type = object : TypeToken<ApiNewIssueResponse>() {}.type
                        val str = JSONObject(responseStr).getString("payload")
                        GsonBuilder().create().fromJson<ApiNewIssueResponse>(str.reader(), type)
                    }
                } else null

                // パース失敗
                if (headerData == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    return@run SystemTeregramResult.Failure(error)
                }

                // エラーチェック
                // 返戻HTTPステータスコードが200以外の場合はエラーとして処理、
                // その場合はレスポンスで返戻された結果コードをエラーコードに使用する
                val resultCode = headerData.resultCode

                // Both conditions must hold; a 200 with any other result code falls through to
                // ErrorMapper.
                if (statusCode == 200 && resultCode == "0000") {   // Success
                    Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                    return@run SystemTeregramResult.Success(Res(headerData, payloadData) as Res<ApiNewIssueResponse>)
                } else if (statusCode == 200 && resultCode == "0300") {
                    if (payloadData is ApiNewIssueResponse) {
                        return@run SystemTeregramResult.Success(Res<Codable>(headerData, payloadData) as Res<ApiNewIssueResponse>, headerData.resultCode )
                    }
                }

                // The extra code is taken from the payload only for status 400 with result code
                // "1410"; for one response type the value comes from queryFinCd instead of
                // authReqEndCd.
                val authReqEndCd = if (statusCode == 400 && resultCode == "1410") {
                    when (payloadData) {
                        is ApiNewIssueResponse -> payloadData.authReqEndCd
                        is ApiCardDeleteResponse -> payloadData.authReqEndCd
                        is ApiReIssueResponse -> payloadData.authReqEndCd
                        is ApiCreateSucceedNoDeviceModelChangeResponse -> payloadData.queryFinCd
                        is ApiDeviceModelChangeResponse -> payloadData.authReqEndCd
                        is ApiBalanceConfirmationResponse -> payloadData.authReqEndCd
                        is ApiPointExchangeResponse -> payloadData.authReqEndCd
                        is ApiAirChargeResponse -> payloadData.authReqEndCd
                        is ApiAutoChargeReflectionResponse -> payloadData.authReqEndCd
                        else -> null
                    }
                } else null

                // For example, status 500 with result code X yields ErrorMapper.map(X, 500, null).
                val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                Logger.debug(tag, "end error is : $error")
                SystemTeregramResult.Failure(error)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that the generic Exception handler below does not
                // turn it into a Failure and the coroutine still stops.
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "err: ${e}")

                val retroFitError: RetrofitError?
                val systemError = when {
                    // Parse failures from org.json, Gson and java.text share the single
                    // jsonAnalysisError category.
                    e is JSONException || e is JsonParseException || e is ParseException -> SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    // SocketTimeoutException extends InterruptedIOException, so socket timeouts
                    // are matched here as timeOutFailed.
                    e is InterruptedIOException -> SystemCenterApiError.timeOutFailed
                    else -> {
                        retroFitError = when {
                            e is HttpException -> RetrofitError.retrofitConverterFailed
                            // Connection, DNS, TLS handshake and socket failures are grouped as
                            // retrofitNetworksFailed; any other exception becomes
                            // retrofitOtherFailed.
                            e is ConnectException || e is SocketTimeoutException || e is UnknownHostException || e is SSLHandshakeException || e is SocketException -> RetrofitError.retrofitNetworksFailed
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                }
                Logger.error(tag, "end error is : ${systemError}")

                SystemTeregramResult.Failure(systemError)

            }
        }
        // Logs the final result whether it is a Success or a Failure.
        Logger.debug(tagNewIssue, "end success${result}")
        return result
    }
}
