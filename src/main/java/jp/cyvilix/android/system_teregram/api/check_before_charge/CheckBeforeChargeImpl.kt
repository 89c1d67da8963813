/*
 * Sends a pre-charge check for the target card to the system server and turns the outcome into a
 * SystemTeregramResult. The one method wraps header and payload, turns them into a form map and
 * builds a call on the injected service. It checks for an internet-capable network, then runs the
 * call on the IO dispatcher. The body is read as text and parsed in stages: the "header" object
 * becomes a ResHeader, and an optional "payload" object becomes an ApiCheckBeforeChargeResponse.
 * The HTTP status and the result code then pick success or a mapped error, and exceptions other
 * than cancellation become failures by type.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import java.io.StringReader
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
import errormapping.ErrorMapper
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CheckBeforeChargeImpl : SysOpeApi(), CheckBeforeCharge {

    /**
     * Used only for the start and end logs of the method; the steps in between log under tag.
     */
    private val tagCheckBeforeCharge = CheckBeforeChargeImpl::class.java.simpleName

    /**
     * Must be assigned before postCheckBeforeCharge runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CheckBeforeChargeService

    // チャージ前の取引対象カード確認
    @Suppress("UNCHECKED_CAST")
    override suspend fun postCheckBeforeCharge(
        header: NestedHeader,
        payload: ApiCheckBeforeChargeRequest
    ): SystemTeregramResult<Res<ApiCheckBeforeChargeResponse>> {

        // The payload is logged as **** here and in the request logs below, so only the header's
        // contents reach the log.
        Logger.debug(
            tagCheckBeforeCharge, "start postCheckBeforeCharge header:${header},payload:****"
        )
        // Pairs header and payload into the request envelope that GsonUtils turns into a map
        // below.
        val reqData = SysOpeApi.ReqPayload(header, payload)

        // The labeled run lets each early exit return a Failure with return@post. Every path still
        // reaches the also block at the end, which logs the final result once.
        return run<SystemTeregramResult<Res<ApiCheckBeforeChargeResponse>>> post@{
            val postData = GsonUtils.toMap(reqData)
            // This unchecked cast relies on GsonUtils.toMap giving a string-to-string map, and the
            // suppression above covers it.
            val call = service.checkBeforeCharge(postData as Map<String, String>)

            /** システム電連APIログ */
            Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
            Logger.debug(tag, "[server access]request info (header部):${header}")
            Logger.debug(tag, "[server access]request info (payload部):****")

            Logger.debug(tag, "start SysOpeApi.post call:${call}")

            // 通信前チェック：インターネットに接続されているか
            val context = AppContext.context
            // With no application context, or when there is no active network and
            // getNetworkCapabilities returns null, networkCapabilities stays null and the device
            // counts as offline.
            val networkCapabilities = if (context != null) {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                manager.getNetworkCapabilities(manager.activeNetwork)
            } else null
            // This check runs before any network I/O, so a device without internet gets
            // notConnectedToInternet instead of a transport exception from execute.
            if (networkCapabilities == null ||
                !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                val logData = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : " + logData)
                Logger.error(tag, "end errorCode is : ${logData}")
                return@post SystemTeregramResult.Failure(SystemCenterApiError.system(logData))
            }


            try {
                // execute blocks the thread, so it runs on the IO dispatcher; the coroutine
                // resumes with the Response when the call finishes.
                val response = withContext(Dispatchers.IO) { call.execute() }

                // システム電連レスポンスデータがnullの場合、ログ出力して終了
                val statusCode = response.code()
                Logger.debug(tag, "statusCode:${statusCode}")
                // A 200 reads the success body and any other status reads errorBody, since error
                // responses still carry a header whose resultCode is mapped below.
                val responseBody =
                    if (statusCode == 200) response.body() else response.errorBody()
                Logger.debug(tag, "responseBody:${responseBody}")
                // Either body can be null; that case is reported as retrofitOtherFailed without
                // any parsing.
                if (responseBody == null) {
                    val errorData = SystemCenterApiError.system(
                        SystemError.retrofit(
                            RetrofitError.retrofitOtherFailed
                        )
                    )
                    Logger.debug(tag, "end error is : ${errorData}")
                    return@post SystemTeregramResult.Failure(errorData)
                }
                // string() consumes the whole body once, and this text is reused for every later
                // check and parse.
                val result = responseBody.string()
                Logger.debug(tag, "system_teregram resopnse result：" + result)
                // システム電連レスポンスデータ不正の場合、エラーログ出力して終了
                if (!result.contains("header")) {
                    // Text without "header" is read as comma-separated values, and only its first
                    // line is split.
                    val header = result.lines().firstOrNull()
                    val headers = header?.split(",")
                    Logger.debug(tag, "headers: ${headers}")
                    // Field index 10 holds the code passed to ErrorMapper. For example, a first
                    // line of "a,b,c,d,e,f,g,h,i,j,X9" gives 11 fields and maps X9 with the status
                    // code. An empty body splits to [""], which has one field, so it yields
                    // retrofitOtherFailed.
                    val errorData = if (headers?.isEmpty() == false && headers.size >= 11) {
                        ErrorMapper.map(headers[10], statusCode, null)
                    } else {
                        SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    }
                    Logger.debug(tag, "end error is : ${errorData}")
                    return@post SystemTeregramResult.Failure(errorData)
                }

                // システム電連レスポンスデータheaderをレスポンスクラスにマッピング
                val headerData: ResHeader? = GsonUtils.jsonToBeanByData<ResHeader>(result, "header")

                // システム電連レスポンスデータpayloadをレスポンスクラスにマッピング
                // システム電連レスポンスデータにpayloadが含まれている場合、マッピングして保存
                val payloadData: Codable? = if (result.contains("payload")) {
                    // Payload decoding runs on the Default dispatcher. getString returns the text
                    // of the top-level payload member, and Gson maps it through the type token. If
                    // there is no such member, getString throws JSONException, which the catch
                    // turns into jsonAnalysisError.
                    withContext(Dispatchers.Default) {
                        val type = object : TypeToken<ApiCheckBeforeChargeResponse>() {}.type
                        val payload = JSONObject(result).getString("payload")
                        val jsonReader = StringReader(payload)
                        GsonBuilder().create().fromJson<ApiCheckBeforeChargeResponse>(
                            jsonReader,
                            type
                        )
                    }
                } else null

                // システム電連レスポンスデータ不正チェック
                if (headerData == null) {
                    // A header member that parses to null also ends as retrofitOtherFailed. The
                    // check comes after payload decoding, so a malformed payload fails first
                    // through the catch.
                    val errorData = SystemCenterApiError.system(
                        SystemError.retrofit(
                            RetrofitError.retrofitOtherFailed
                        )
                    )
                    Logger.debug(tag, "end error is : ${errorData}")
                    return@post SystemTeregramResult.Failure(errorData)
                }

                // This code and statusCode together choose one of the three branches below.
                val resultCode = headerData.resultCode

                // Only 200 with 0000 is a plain success here. The payload may be null, and it is
                // cast to the response type without a check.
                if (statusCode == 200 && resultCode == "0000") {
                    Logger.debug(
                        tag, "end success" + " " + "headerData:${headerData},payloadData:${payloadData} "
                    )
                    SystemTeregramResult.Success(Res(headerData, payloadData) as Res<ApiCheckBeforeChargeResponse>)
                } else if (statusCode == 200 && (resultCode == "0300") && payloadData is ApiCheckBeforeChargeResponse) {
                    // A 200 with 0300 also succeeds, but only when a payload was decoded, and the
                    // result code is passed along so callers can tell it from 0000. A 0300 without
                    // a payload falls through to the error branch.
                    SystemTeregramResult.Success(
                        Res(headerData, payloadData),
                        headerData.resultCode
                    )
                } else {
                    // Stays null unless a 400 status comes with resultCode 1410.
                    var authReqEndCd: String? = null

                    if (statusCode == 400 && resultCode == "1410") {
                        // The code is taken from whichever listed response type the payload is.
                        // ApiCreateSucceedNoDeviceModelChangeResponse supplies queryFinCd instead,
                        // and any other type, or null, gives null.
                        authReqEndCd = when (payloadData) {
                            is ApiCardDeleteResponse -> payloadData.authReqEndCd
                            is ApiNewIssueResponse -> payloadData.authReqEndCd
                            is ApiReIssueResponse -> payloadData.authReqEndCd
                            is ApiCreateSucceedNoDeviceModelChangeResponse -> payloadData.queryFinCd
                            is ApiDeviceModelChangeResponse -> payloadData.authReqEndCd
                            is ApiBalanceConfirmationResponse -> payloadData.authReqEndCd
                            is ApiPointExchangeResponse -> payloadData.authReqEndCd
                            is ApiAirChargeResponse -> payloadData.authReqEndCd
                            is ApiAutoChargeReflectionResponse -> payloadData.authReqEndCd
                            else -> null
                        }
                    }

                    /**
                    システム電連レスポンスデータのstatuscodeとresultCodeがerror(statucode:400 resultCode:error以外)の場合、エラー文言取得して終了
                     */
                    val errorData = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                    // Every combination not matched above goes through ErrorMapper, including a
                    // 200 with any other result code.
                    Logger.debug(tag, "end error is : ${errorData}")
                    SystemTeregramResult.Failure(errorData)
                }
            } catch (e: Exception) {
                // Rethrowing keeps cancellation working: a cancelled call is not turned into a
                // Failure, and the caller stops as it should.
                if (e is CancellationException) throw e
                // 例外発生時、スタックトレースを表示して終了
                Logger.error(tag, "err: ${e}")

                // Parsing faults from org.json, Gson or java.text all become jsonAnalysisError.
                val errorData: SystemCenterApiError = when (e) {
                    is JSONException,
                    is JsonParseException,
                    is ParseException,
                    -> SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                    is InterruptedIOException -> {
                        // SocketTimeoutException is a subclass of InterruptedIOException, and this
                        // branch comes first, so socket timeouts are reported as timeOutFailed.
                        SystemCenterApiError.timeOutFailed
                    }
                    else -> {
                        // HttpException maps to retrofitConverterFailed. Connection, DNS, TLS
                        // handshake and socket failures map to retrofitNetworksFailed, and
                        // anything else maps to retrofitOtherFailed.
                        val retroFitError = when (e) {
                            is HttpException -> RetrofitError.retrofitConverterFailed
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException,
                            -> RetrofitError.retrofitNetworksFailed
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        Logger.debug(tag, "retroFitError: $retroFitError")
                        SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                    }
                }

                // Logged at error level, while the early-return failures above log their error
                // only at debug level.
                Logger.error(tag, "end error is : ${errorData}")
                // The catch block returns no result directly. The continuation is resumed at once
                // with the failure, and the value it resumes with becomes this call's result.
                suspendCoroutine { continuation -> continuation.resume(SystemTeregramResult.Failure(errorData)) }
            }
        }.also {
            // Runs on every value that run returns, Failure included, and logs it under
            // tagCheckBeforeCharge. A rethrown cancellation skips it.
            Logger.debug(tagCheckBeforeCharge, "end success${it}")
        }
    }
}
