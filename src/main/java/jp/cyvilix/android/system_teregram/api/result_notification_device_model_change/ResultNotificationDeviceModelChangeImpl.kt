/*
 * Sends the device-model-change result notification through a Retrofit service and turns the
 * outcome into a SystemTeregramResult. The single method wraps header and payload into a
 * ReqPayload, flattens it to a map, and checks the active network. It then executes the call on
 * the IO dispatcher and parses the body. A body without "header" is read as a comma-separated line
 * whose eleventh field is mapped to an error; otherwise the header and payload JSON are extracted
 * and judged by HTTP status and result code. The service field must be assigned before the method
 * is called, and coroutine cancellation is rethrown rather than mapped.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.JsonParseException
import retrofit2.HttpException
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.common.utils.GsonUtils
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
import appcontext.AppContext
import errormapping.ErrorMapper
import org.json.JSONException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger

// 機種変更結果通知
class ResultNotificationDeviceModelChangeImpl : SysOpeApi(), ResultNotificationDeviceModelChange {

    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException,
     * which happens at the service call, before the try block, so it is not turned into a Failure.
     */
    lateinit var service: ResultNotificationDeviceModelChangeService

    /**
     * Used only for the start and end log lines of the method; the other log lines use tag
     * instead.
     */
    private val tagAuthor = ResultNotificationDeviceModelChangeImpl::class.java.simpleName

    /**
     * Goes through the offline check, one HTTP exchange and header/payload parsing to return a
     * Success or a Failure. Exceptions inside the try block become Failure values, while anything
     * thrown before it, or a cancellation, propagates to the caller.
     */
    override suspend fun postResultNotificationDeviceModelChange(
        header: NestedHeader,
        payload: ApiResultNotificationDeviceModelChangeRequest
    )
            : SystemTeregramResult<Res<ApiResultNotificationDeviceModelChangeResponse>> {

        Logger.debug(this.tagAuthor, "start postResultNotificationDeviceModelChange header:" + header + ",payload:" + payload)

        // The Call is built here but not sent; it is executed only inside the try block.
        val request = ReqPayload(header, payload)
        val call = service.resultNotificationDeviceModelChange(GsonUtils.toMap(request))

        // call.request() only reads the built request, so logging the URL does not send anything.
        Logger.debug(this.tag, "[server access]request info (請求先URL):" + call.request().url)
        Logger.debug(this.tag, "[server access]request info (header部):" + header)
        Logger.debug(this.tag, "[server access]request info (payload部):" + payload)

        Logger.debug(this.tag, "start SysOpeApi.post call:${call}")

        // The block is labelled post so every return@post sets data instead of leaving the
        // function, letting the final log line run for every path.
        val data = run<SystemTeregramResult<Res<ApiResultNotificationDeviceModelChangeResponse>>> post@{
            // ネットワーク接続が無い場合はエラーを返す
            val context = AppContext.context
            // A null AppContext.context leaves networkCapabilities null, so the method reports no
            // connection without trying the request.
            val networkCapabilities = context?.let {
                val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // getNetworkCapabilities returns null when there is no active network, which also
                // leads to the not-connected Failure.
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            }
            // Only the INTERNET capability is checked; a network that has it but cannot reach the
            // server passes here and fails later inside the call.
            if (networkCapabilities == null
                || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                val systemNotConnectedToInternet = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(this.tag, "end error is : " + systemNotConnectedToInternet)
                Logger.error(this.tag, "end errorCode is : ${systemNotConnectedToInternet}")
                // suspendCoroutine resumed at once simply hands the Failure back as the block's
                // value.
                return@post suspendCoroutine {
                    it.resume(SystemTeregramResult.Failure(SystemCenterApiError.system(systemNotConnectedToInternet)))
                }
            }


            try {
                val callContext = Dispatchers.IO
                // execute() blocks until the response arrives, so it runs on Dispatchers.IO while
                // this coroutine suspends.
                val res = withContext(callContext) { call.execute() }
                //レスポンスBODYを取得
                val responseBodyCode = res.raw().code
                Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "statusCode:" + responseBodyCode+"")
                // Only exactly 200 reads body(); any other status, including 201 or 204, reads
                // errorBody(). A 204, for example, gives a null errorBody() and ends in
                // retrofitOtherFailed below.
                val responseBody = if (responseBodyCode == 200) {
                    res.body()
                } else {
                    res.errorBody()
                }
                Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val errResult = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "end error is : $errResult")
                    return@post suspendCoroutine { it.resume(SystemTeregramResult.Failure(errResult)) }
                }
                // string() consumes the body, so it is read once here; an IOException while
                // reading is handled by the catch block.
                val responseStr = responseBody.string()
                Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "system_teregram resopnse result：$responseStr")
                //1行目のみヘッダー情報
                if (!responseStr.contains("header")) {
                    // Any text lacking the substring "header" is treated as comma-separated data.
                    // For "a,b,c,d,e,f,g,h,i,j,X" the split has 11 fields and ErrorMapper.map("X",
                    // status, null) is used. An empty body yields one empty line and one field, so
                    // it maps to retrofitOtherFailed.
                    val headerLine = responseStr.lines().firstOrNull()
                    val headers = headerLine?.split(",")
                    Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "headers: $headers")
                    //ヘッダー11
                    val errResult = if (headers != null && headers.isNotEmpty() && headers.size >= 11) {
                        ErrorMapper.map(headers[10], responseBodyCode, null)
                    } else {
                        SystemCenterApiError.system(
                            SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    }
                    Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "end error is : $errResult")
                    return@post suspendCoroutine { it.resume(SystemTeregramResult.Failure(errResult)) }
                } else {
                    //ヘッダを取得
                    val headerData = GsonUtils.jsonToBeanByData<ResHeader>(responseStr, "header")
                    //ペイロードの取得
                    val payloadData = if(responseStr.contains("payload")){
                        //ペイロードだけを取得
                        GsonUtils.jsonToBeanByData<ApiResultNotificationDeviceModelChangeResponse>(responseStr, "payload")
                    }else{
                        // Without "payload" in the text the payload is null, which the 0000
                        // success branch still accepts.
                        null
                    }

                    //エラーハンドリング
                    if (headerData == null) {
                        // A null header from jsonToBeanByData leaves no result code to judge, so
                        // the response is reported as retrofitOtherFailed.
                        val resultError = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "end error is : $resultError")
                        return@post suspendCoroutine { it.resume(SystemTeregramResult.Failure(resultError)) }
                    }
                    val responseCode = headerData.resultCode
                    // Success requires both HTTP 200 and result code "0000"; a 500 carrying "0000"
                    // goes to the error mapping instead.
                    if (responseBodyCode == 200 && responseCode == "0000") {
                        val success = SystemTeregramResult.Success(Res(headerData, payloadData))
                        Logger.debug(
                            this@ResultNotificationDeviceModelChangeImpl.tag,
                            "end success headerData:$headerData,payloadData:$payloadData "
                        )
                        //成功の場合は返る
                        return@post suspendCoroutine { it.resume(success) }
                    } else if (responseBodyCode == 200 && responseCode == "0300"
                        && payloadData is ApiResultNotificationDeviceModelChangeResponse) {
                        // Result code "0300" on 200 also counts as success when a payload came
                        // with it, and the code is passed along with the result.
                        return@post suspendCoroutine {
                            // With a null payload the is-check fails, so a "0300" response reaches
                            // the error mapping below with a null end code.
                            it.resume(
                                SystemTeregramResult.Success(
                                    Res(headerData, payloadData),
                                    headerData.resultCode
                                )
                            )
                        }
                    }

                    // An end code is looked up only for HTTP 400 with "1410"; every other status
                    // and code pair, and any payload matching none of the listed types, passes
                    // null to ErrorMapper.
                    val errAuthReqEndCd = when {
                        responseBodyCode == 400 && responseCode == "1410" -> {
                            // The first matching type supplies the code; the
                            // create-succeed-no-device-model-change response supplies queryFinCd
                            // rather than authReqEndCd.
                            when (val payloadCodable = payloadData as Codable?) {
                                is ApiCardDeleteResponse                    -> payloadCodable.authReqEndCd
                                is ApiNewIssueResponse                      -> payloadCodable.authReqEndCd
                                is ApiReIssueResponse                       -> payloadCodable.authReqEndCd
                                is ApiCreateSucceedNoDeviceModelChangeResponse -> payloadCodable.queryFinCd
                                is ApiDeviceModelChangeResponse             -> payloadCodable.authReqEndCd
                                is ApiBalanceConfirmationResponse           -> payloadCodable.authReqEndCd
                                is ApiPointExchangeResponse                 -> payloadCodable.authReqEndCd
                                is ApiAirChargeResponse                     -> payloadCodable.authReqEndCd
                                is ApiAutoChargeReflectionResponse          -> payloadCodable.authReqEndCd
                                else -> null
                            }
                        }
                        else -> null
                    }
                    //失敗の場合は返る
                    val resultMaped = ErrorMapper.map(responseCode, responseBodyCode, errAuthReqEndCd)
                    // Every response that reached this point and matched neither success branch
                    // ends here, for example ErrorMapper.map("0000", 500, null).
                    Logger.debug(this@ResultNotificationDeviceModelChangeImpl.tag, "end error is : $resultMaped")
                    return@post suspendCoroutine { it.resume(SystemTeregramResult.Failure(resultMaped)) }
                }
            } catch(e : Exception){
                // Rethrowing keeps coroutine cancellation working instead of turning it into a
                // Failure.
                if (e is CancellationException) throw e
                Logger.error(tag, "err: ${e}")
                // Other errors thrown while calling or parsing are turned into a Failure here, so
                // the method returns a result instead of throwing.
                val result = when(e){
                    is JSONException,
                    is JsonParseException,
                    is ParseException ->{
                        // Parse failures from org.json, Gson and java.text all map to the same
                        // JSON analysis error.
                        val errResult = SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        errResult
                    }

                    is InterruptedIOException -> {
                        // InterruptedIOException includes its subclass SocketTimeoutException, so
                        // socket timeouts map to timeOutFailed here.
                        SystemCenterApiError.timeOutFailed

                    }

                    else -> {
                        // HttpException maps to a converter failure, connection, DNS, TLS and
                        // socket exceptions to a network failure, and anything else to
                        // retrofitOtherFailed.
                        val retroFitError = when(e){
                            is HttpException -> {
                                RetrofitError.retrofitConverterFailed
                            }
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException ->{
                                RetrofitError.retrofitNetworksFailed
                            }
                            else -> {
                                RetrofitError.retrofitOtherFailed
                            }
                        }
                        Logger.debug(this.tag,"retroFitError: $retroFitError")
                        val errResult = SystemError.retrofit(retroFitError)
                        SystemCenterApiError.system(errResult)
                    }
                }
                Logger.error(tag, "end error is : ${result}")
                // The Failure is the catch block's value, so the run block yields a result whether
                // or not an exception occurred.
                suspendCoroutine { it.resume(SystemTeregramResult.Failure(result)) }
            }
        }
        // data holds either a Success or a Failure at this point, whichever path the block took.
        Logger.debug(this.tagAuthor, "end success${data}")
        return data
    }

}
