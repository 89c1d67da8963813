/*
 * Posts a point-exchange result notification through a Retrofit service and turns the outcome into
 * a SystemTeregramResult. The public post method wraps the header and payload into a ReqPayload,
 * flattens it to a map and builds the call. sendRequest checks connectivity, runs the call on the
 * IO dispatcher, and then hands off to handleResponse or handleException. handleResponse reads the
 * body as text, parses its "header" and optional "payload" sections, and chooses success or an
 * ErrorMapper failure from the HTTP status and the header result code. service is lateinit and
 * must be assigned before any post.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange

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
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import java.io.InterruptedIOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import jp.cyvilix.android.common.utils.GsonUtils
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import errormapping.ErrorMapper
import appcontext.AppContext
import retrofit2.Call
import retrofit2.Response

/**
 * Inherits from SysOpeApi, which supplies the tag used by most log lines here; tagAuthor is used
 * only for the start and end logs of the public method.
 */
internal class ResultNotificationPointExchangeImpl : SysOpeApi(), ResultNotificationPointExchange {
    /**
     * Must be injected before postResultNotificationPointExchange runs; reading it unassigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var service: ResultNotificationPointExchangeService
    private val tagAuthor = ResultNotificationPointExchangeImpl::class.java.simpleName

    /**
     * Post ポイント交換結果通知
     */

    override suspend fun postResultNotificationPointExchange(
        header: NestedHeader,
        payload: ApiResultNotificationPointExchangeRequest
    ): SystemTeregramResult<Res<ApiResultNotificationPointExchangeResponse>> {
        Logger.debug(tagAuthor, "start postResultNotificationPointExchange header:$header,payload:$payload")
        val req = ReqPayload(header, payload)
        // The service takes a field map, so the combined request is converted with GsonUtils
        // rather than passed as an object.
        val jsonHashMap = GsonUtils.toMap(req)
        // This only builds the Call; nothing is sent until execute() in sendRequest.
        val call: Call<ResponseBody> = service.resultNotificationPointExchange(
            jsonHashMap
        )
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):$payload")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")
        // Whatever sendRequest returns, Success or Failure, is logged and returned unchanged.
        return sendRequest(call).also {
            Logger.debug(tagAuthor, "end success${it}")
        }
    }

    private suspend fun sendRequest(
        apiCall: Call<ResponseBody>,
    ): SystemTeregramResult<Res<ApiResultNotificationPointExchangeResponse>> {

        // If AppContext has no context, networkCapabilities stays null and the request is reported
        // as not connected without being sent.
        val context = AppContext.context

        // 接続確認 インターネットに接続しているかチェック
        val networkCapabilities = if (context != null) {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        } else {
            null
        }

        // Ethernet、WifI、4Gとかが繋がってるかチェック
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // Errorに飛ばす
            val businessError = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $businessError")
            Logger.error(tag, "end errorCode is : ${businessError}")
            return SystemTeregramResult.Failure(SystemCenterApiError.system(businessError))
        }
        // handleResponse also runs inside this try, so JSON parsing errors thrown while reading
        // the body end up in handleException too.
        return try {
            // execute() is blocking, so it is moved to the IO dispatcher to keep the calling
            // coroutine's thread free.
            val response = withContext(Dispatchers.IO) {
                apiCall.execute()
            }
            handleResponse(response = response)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine really stops; otherwise the generic
            // Exception branch below would turn it into a Failure.
            throw e
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private suspend fun handleResponse(response: Response<ResponseBody>): SystemTeregramResult<Res<ApiResultNotificationPointExchangeResponse>> {
        val responseBody: ResponseBody?

        val statusCode = response.code()
        Logger.debug(tag, "statusCode:$statusCode")

        // Only exactly 200 reads body(); every other status, including other 2xx codes, reads
        // errorBody().
        responseBody = if (statusCode == 200) {
            response.body()
        } else {
            response.errorBody()
        }

        Logger.debug(tag, "responseBody:$responseBody")
        val resultBody: String
        if (responseBody == null) {
            val systemCenterApiError =
                SystemCenterApiError.system(SystemError.retrofit(
                    RetrofitError.retrofitOtherFailed
                ))
            Logger.debug(tag, "end error is : $systemCenterApiError")
            return SystemTeregramResult.Failure(systemCenterApiError)
        } else {
            // レスポンスの文字列を取得
            resultBody = responseBody.string()
            Logger.debug(tag, "system_teregram resopnse result：$resultBody")
            // Any body text without the substring "header" is treated as comma-separated text
            // rather than JSON.
            if (!resultBody.contains("header")) {
                // ヘッダ部を取得できない時
                val codes = resultBody.lines().firstOrNull()?.split(",")

                Logger.debug(tag, "headers: $codes")
                // The first line must have at least 11 fields; for example
                // "a,b,c,d,e,f,g,h,i,j,E1" maps "E1" with the status. An empty body yields [""],
                // size 1, so it falls back to retrofitOtherFailed.
                val errCode: SystemCenterApiError = if (!codes.isNullOrEmpty() && codes.size >= 11) {
                    ErrorMapper.map(codes[10], statusCode, null)
                } else {
                    SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    )
                }
                Logger.debug(tag, "end error is : $errCode")
                return SystemTeregramResult.Failure(errCode)
            }
        }
        // A null header, meaning it could not be read from the "header" key, is turned into a
        // failure at the check below.
        val responseHeader: ResHeader? = GsonUtils.jsonToBeanByData<ResHeader>(resultBody, "header")
        var responsePayload: Codable? = null
        // This is only a substring test. If "payload" appears but is not a top-level key,
        // getString throws JSONException, which ends up in handleException as jsonAnalysisError.
        if (resultBody.contains("payload")) {
            responsePayload = withContext(Dispatchers.Default) {
                // The TypeToken keeps the generic target type for Gson, which reads from the
                // payload text through the StringReader.
                val type = object : TypeToken<ApiResultNotificationPointExchangeResponse?>() {}.type
                val gsonBuilder = GsonBuilder()
                val data = JSONObject(resultBody).getString("payload")
                val stringReader = StringReader(data)
                gsonBuilder.create().fromJson<ApiResultNotificationPointExchangeResponse>(stringReader, type)
            }
        }
        if (responseHeader == null) {
            val systemCenterApiError =
                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $systemCenterApiError")
            return SystemTeregramResult.Failure(
                systemCenterApiError
            )
        }
        val headerReturnSysCode = responseHeader.resultCode
        // Success needs both HTTP 200 and header code "0000". The payload may be null here, and
        // the cast to Res<ApiResultNotificationPointExchangeResponse> is unchecked.
        return if (statusCode == 200 && headerReturnSysCode == "0000") {
            Logger.debug(tag, "end success headerData:$responseHeader,payloadData:$responsePayload ")
            SystemTeregramResult.Success(Res(responseHeader, responsePayload) as Res<ApiResultNotificationPointExchangeResponse>)
        } else if (statusCode == 200 && headerReturnSysCode == "0300" && responsePayload is ApiResultNotificationPointExchangeResponse) {
            SystemTeregramResult.Success(
                Res(responseHeader, responsePayload),
                responseHeader.resultCode
            )
        } else {
            // 400かつ1410の時のみレスポンス種別ごとの終了コードを渡す
            val authReqEndCd = if (statusCode == 400 && headerReturnSysCode == "1410") {
                when (responsePayload) {
                    is ApiCardDeleteResponse -> responsePayload.authReqEndCd
                    is ApiNewIssueResponse -> responsePayload.authReqEndCd
                    is ApiReIssueResponse -> responsePayload.authReqEndCd
                    is ApiCreateSucceedNoDeviceModelChangeResponse -> responsePayload.queryFinCd
                    is ApiDeviceModelChangeResponse -> responsePayload.authReqEndCd
                    is ApiBalanceConfirmationResponse -> responsePayload.authReqEndCd
                    is ApiPointExchangeResponse -> responsePayload.authReqEndCd
                    is ApiAirChargeResponse -> responsePayload.authReqEndCd
                    is ApiAutoChargeReflectionResponse -> responsePayload.authReqEndCd
                    else -> null
                }
            } else {
                null
            }
            // Every remaining combination fails through ErrorMapper. For example, status 200 with
            // "0300" but no payload, or status 500 with any code.
            SystemTeregramResult.Failure(
                ErrorMapper.map(headerReturnSysCode, statusCode, authReqEndCd).also {
                    Logger.debug(tag, "end error is : $it")
                }
            )
        }

    }

    private suspend fun handleException(e: Exception): SystemTeregramResult<Res<ApiResultNotificationPointExchangeResponse>> {
        Logger.error(tag, "err: ${e}")
        val errorCode: SystemCenterApiError
        // json解析エラーの時
        errorCode = when (e) {
            is JSONException, is JsonParseException, is ParseException -> {
                SystemCenterApiError.system(SystemError.systemInside(
                    SystemInsideError.jsonAnalysisError
                ))
            }
            // タイムアウトのエラーの時
            is InterruptedIOException -> {
                SystemCenterApiError.timeOutFailed
            }
            else -> {
                // Errors that are neither JSON nor timeout are sorted into three groups:
                // HttpException means converter failure, connection, DNS, TLS and socket errors
                // mean network failure, and anything else means other failure.
                val retrofitTypeError = when (e) {
                    is HttpException -> RetrofitError.retrofitConverterFailed
                    is ConnectException, is SocketTimeoutException, is UnknownHostException, is SSLHandshakeException, is SocketException -> RetrofitError.retrofitNetworksFailed
                    else -> RetrofitError.retrofitOtherFailed
                }
                Logger.debug(tag, "retroFitError: $retrofitTypeError")
                SystemCenterApiError.system(SystemError.retrofit(retrofitTypeError))
            }
        }
        Logger.error(tag, "end error is : ${errorCode}")
        return SystemTeregramResult.Failure(errorCode)
    }
}
