/*
 * Sends an auto-charge reflection request through a Retrofit service and turns every outcome into
 * a SystemTeregramResult instead of throwing. postAutoChargeReflection first merges the header and
 * payload into one map and builds the call. It then checks that the active network offers internet
 * capability and runs the blocking call on the IO dispatcher. Response text that contains "header"
 * is parsed as JSON and judged by HTTP status and resultCode; any other text is read as
 * comma-separated fields. The service field is lateinit and must be assigned before the method is
 * called, or Kotlin throws on first access.
 */
package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.gson.JsonParseException
import retrofit2.HttpException
import appcontext.AppContext
import errormapping.ErrorMapper
import logging.Logger
import jp.cyvilix.android.common.utils.GsonUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.card_delete.ApiCardDeleteResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * オートチャージ
 */
class AutoChargeReflectionImpl : SysOpeApi(), AutoChargeReflection {

    /**
     * Used only for the first and last log lines of the method; the log lines in between use tag.
     */
    private val tagAutoChargeRefl = "AutoChargeReflectionImpl"

    /**
     * retrofit：インターフェース
     */
    lateinit var service: AutoChargeReflectionService

    /**
     * Returns Success for HTTP 200 with resultCode "0000", or for 200 with "0300" plus a parsed
     * payload. Every other case, including exceptions other than cancellation and the offline
     * case, becomes Failure with a SystemCenterApiError.
     */
    override suspend fun postAutoChargeReflection(
        header: NestedHeader,
        payload: ApiAutoChargeReflectionRequest
    ): SystemTeregramResult<Res<ApiAutoChargeReflectionResponse>> {
        Logger.debug(tagAutoChargeRefl, "start postAirCharge header:$header,payload:****")
        // ペイロードの作成
        val reqPayload = ReqPayload(header, payload)
        // ヘッダーとペイロードを凝縮(携帯端末処理通番(MTNO)の取得)
        val requestMap = GsonUtils.toMap(reqPayload)

        // Only builds the Call; nothing is sent until execute, so call.request() below can read
        // the URL without a network round trip.
        val call = service.autoChargeReflection(requestMap)
        Logger.debug(tag, "携帯端末処理通番（MTNO）:${requestMap["MTNO"]}")
        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
        Logger.debug(tag, "[server access]request info (header部):$header")
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // コンテキストが、nullでない場合のみ実行される
        val networkCapabilities = AppContext.context?.let {
            (it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { cm ->
                cm.getNetworkCapabilities(cm.activeNetwork)
            }
        }
        //インターネットに繋がっているかチェック
        val result: SystemTeregramResult<Res<ApiAutoChargeReflectionResponse>> =
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // Covers execution, body reading and parsing, so parse failures and IO failures
                // both reach the catch below.
                try {
                    // Api呼び出し
                    val response = withContext(Dispatchers.IO) {
                        // execute is blocking, so it runs on Dispatchers.IO; transport failures
                        // surface here as exceptions rather than as a Response.
                        call.execute()
                    }
                    //httpステータスコード取得
                    val statusCode = response.raw().code
                    Logger.debug(tag, "statusCode:$statusCode")
                    // 受信データ関する共通処理
                    val responseBody = if (statusCode == 200) {
                        // Only exactly 200 reads body(); any other status, such as 400, reads
                        // errorBody(), so both go through the same text parsing below.
                        response.body()
                    } else {
                        // エラーの場合
                        response.errorBody()
                    }
                    Logger.debug(tag, "responseBody:$responseBody")
                    // A null body at either status gives the generic retrofitOtherFailed error in
                    // the else branch.
                    if (responseBody != null) {
                        // 受信データ取得
                        val str = responseBody.string()
                        Logger.debug(tag, "system_teregram resopnse result：$str")

                        // ヘッダ区間があるか判定
                        if (str.contains("header")) {
                            // ベースヘッダ取得
                            val headDataRes = GsonUtils.jsonToBeanByData<ResHeader>(str, "header")
                            // 対応したBean取得
                            val payloadDataRes: Codable? = if (str.contains("payload")) {
                                // The "header" and "payload" tests are plain substring matches on
                                // the raw text. When "payload" is absent, payloadDataRes stays
                                // null.
                                GsonUtils.jsonToBeanByData<ApiAutoChargeReflectionResponse>(str, "payload")
                            } else null
                            // A "header" match whose section still fails to map to a ResHeader is
                            // treated as a generic Retrofit failure.
                            if (headDataRes == null) {
                                // ヘッダが取得できない場合
                                val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                                Logger.debug(tag, "end error is : $error")
                                // Resuming at once simply yields the Failure, which becomes the
                                // value of the whole if-chain assigned to result.
                                suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                            } else {
                                //正常ケース（返信コード＆ステータス両方）： {"header":{"resultCode":"0000"},"payload":{xxx} }
                                val resultCode = headDataRes.resultCode
                                // resultCodeが"0000"かつ、httpStatusが200の場合、成功処理
                                if (statusCode == 200 && resultCode == "0000") {
                                    // The payload is passed as a nullable cast, so a "0000" reply
                                    // without a payload section still succeeds with a null
                                    // payload.
                                    Logger.debug(
                                        tag,
                                        "end success headerData:${headDataRes},payloadData:${payloadDataRes} "
                                    )
                                    suspendCoroutine {
                                        it.resume(
                                            SystemTeregramResult.Success(
                                                Res(headDataRes, payloadDataRes as ApiAutoChargeReflectionResponse?)
                                            )
                                        )
                                    }
                                } else if (statusCode == 200 && resultCode == "0300" && payloadDataRes is ApiAutoChargeReflectionResponse) {
                                    // "0300" counts as success only if a payload was parsed, and
                                    // the result code is passed along so the caller can tell it
                                    // from "0000". Without a payload it drops to the error branch
                                    // and "0300" is mapped as an error.
                                    suspendCoroutine {
                                        it.resume(
                                            SystemTeregramResult.Success(
                                                Res(headDataRes, payloadDataRes),
                                                headDataRes.resultCode
                                            )
                                        )
                                    }
                                } else {
                                    ///400 1410 の時、payloadDataRes の authReqEndCd  or queryFinCd を確認する
                                    val authReqEndCd = if (statusCode == 400 && resultCode == "1410") {
                                        // The extra code is looked up only for status 400 with
                                        // resultCode "1410". For example, 400 with "1410" reads
                                        // authReqEndCd, or queryFinCd for that one response type,
                                        // while 500 with "1410" passes null.
                                        when (payloadDataRes) {
                                            is ApiCardDeleteResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiNewIssueResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiReIssueResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiCreateSucceedNoDeviceModelChangeResponse -> {payloadDataRes.queryFinCd}
                                            is ApiDeviceModelChangeResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiBalanceConfirmationResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiPointExchangeResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiAirChargeResponse -> { payloadDataRes.authReqEndCd}
                                            is ApiAutoChargeReflectionResponse -> { payloadDataRes.authReqEndCd}
                                            else -> null
                                        }
                                    } else null
                                    // ErrorMapper gets the server resultCode, the HTTP status and
                                    // the optional end code, and chooses the error from them.
                                    val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                                    Logger.debug(tag, "end error is : $error")
                                    suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                                }
                            }
                        } else {
                            // 受信データ → ヘッダ（カンマ区切り）
                            val errorRes = str.lines().firstOrNull()
                            // Only the first line is used. A line such as "a,b,c,d,e,f,g,h,i,j,k"
                            // splits into 11 fields.
                            val headers = errorRes?.split(",")
                            Logger.debug(tag, "headers: $headers")

                            // split always returns at least one element, so the size check decides
                            // the branch. With 11 fields, headers[10], the eleventh, is mapped;
                            // with 10 or fewer fields the generic error is used.
                            val error = if (headers != null && headers.isNotEmpty() && headers.size >= 11) {
                                // エラー時のエラーコード:「11番目」のパラメータ
                                ErrorMapper.map(headers[10], statusCode, null)
                            } else {
                                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            }
                            Logger.debug(tag, "end error is : $error")
                            suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                        }
                    }
                    else {
                        // レスポンスのボディがnullの場合
                        val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                    }
                } catch (e: Exception) { // 例外catch
                    // Rethrown so coroutine cancellation propagates instead of being turned into a
                    // Failure result.
                    if (e is CancellationException) throw e
                    Logger.error(tag, "err: ${e}")
                    // Order matters: SocketTimeoutException is an InterruptedIOException, so a
                    // socket timeout is matched by the timeout branch before it can reach the
                    // network-failure list below.
                    val error: SystemCenterApiError = when (e) {
                        is JSONException, is JsonParseException, is ParseException -> {
                            // JSON解析エラー
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        }
                        is InterruptedIOException -> {
                            // タイムアウト(OKHttpClient読み込みタイムアウト時間)
                            SystemCenterApiError.timeOutFailed
                        }
                        else -> {
                            val retroFitError = when (e) {
                                is HttpException -> {
                                    // A Retrofit HttpException is classed as a converter failure.
                                    RetrofitError.retrofitConverterFailed //ネットワーク障害（変換処理）エラー（端末ResponseBodyあり）
                                }
                                is ConnectException, is SocketTimeoutException, is UnknownHostException, is SSLHandshakeException, is SocketException -> {
                                    // Connection, DNS, TLS handshake and socket errors are all
                                    // grouped as a server-unreachable network failure.
                                    RetrofitError.retrofitNetworksFailed //ネットワーク障害（サーバー非接続）エラー（端末ResponseBodyなし）
                                }
                                else -> {
                                    // Any other exception, for example a runtime error from
                                    // parsing code, lands here.
                                    RetrofitError.retrofitOtherFailed //想定外のその他例外エラー
                                }
                            }
                            Logger.debug(tag, "retroFitError: $retroFitError")
                            SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                        }
                    }
                    Logger.error(tag, "end error is : ${error}")
                    suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                }
            } else {
                // 端末がオフライン場合
                val business = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $business")
                Logger.error(tag, "end errorCode is : ${business}")
                // No request is sent when offline. A null AppContext.context also leaves
                // networkCapabilities null and so takes this branch.
                suspendCoroutine { it.resume(SystemTeregramResult.Failure(SystemCenterApiError.system(business))) }
            }
        // Reached for every outcome, Failure results included, because each branch yields a value
        // instead of returning early.
        Logger.debug(tagAutoChargeRefl, "end success${result}")
        return result
    }
}
