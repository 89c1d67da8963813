/*
 * Sends a withdrawal request through a Retrofit call and turns each outcome into a
 * SystemTeregramResult rather than letting it escape as an exception, apart from coroutine
 * cancellation and a few failures before the try. postWithdrawal wraps the header and payload in
 * ReqPayload and flattens it to a map for service.withdrawal. It then checks for an
 * internet-capable active network and runs the call on the IO dispatcher. A reply whose text
 * contains "header" is parsed as JSON; any other reply is read as comma-separated text. Success
 * needs status 200 with result "0000", or "0300" with a parsed payload; all else becomes a
 * Failure.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities


import com.google.gson.JsonParseException

import retrofit2.HttpException

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import javax.net.ssl.SSLHandshakeException

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.common.utils.GsonUtils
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

import appcontext.AppContext
import logging.Logger
import errormapping.ErrorMapper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException

/**
 * 退会処理実装クラス
 */
class WithdrawalImpl: SysOpeApi(), Withdrawal {

    private val tagWithdrawal: String = "WithdrawalImpl"

    /**
     * Must be assigned before postWithdrawal runs. Otherwise the access below throws
     * UninitializedPropertyAccessException, which happens outside the try and so is not turned
     * into a Failure.
     */
    lateinit var service: WithdrawalService

    override suspend fun postWithdrawal(
        header: NestedHeader,
        payload: ApiWithdrawalRequest
    ): SystemTeregramResult<Res<ApiWithdrawalResponse>> {
        // The payload is masked in every log line of this method; only the header is printed in
        // full.
        Logger.debug(tagWithdrawal, "start postWithdrawal header:$header,payload:****")
        /*
        * 引数のデータからAPIのRequestを作成
        * */
        val requestBody = ReqPayload(header, payload)
        /*
        * requestBodyをcallに変換
        * */
        val map = GsonUtils.toMap(requestBody)
        // The block is labelled so that each return@post gives this block its value instead of
        // leaving the method, which keeps the closing log below running for every outcome.
        val result: SystemTeregramResult<Res<ApiWithdrawalResponse>> = run post@{
            // Type arguments are erased, so this cast only checks that the value is a Map.
            // Building the call does not send anything; the request goes out only at execute().
            val call = service.withdrawal(map as Map<String, String>)
            /*
            * リクエストログ
            * */
            Logger.debug(tag,  "携帯端末処理通番（MTNO）:${map["MTNO"]}" )
            Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
            Logger.debug(tag, "[server access]request info (header部):$header")
            Logger.debug(tag, "[server access]request info (payload部):****")
            /*
            * APIリクエスト
            * */
            Logger.debug(tag, "start SysOpeApi.post call:${call}")

            /*
            * 通信可能チェック OKかNGでエラー振り分け
            * */
            val context = AppContext.context
            // If there is no context, no capabilities for the active network, or no INTERNET
            // capability, control falls through these blocks to the not-connected failure at the
            // end.
            if (context != null) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                connectivityManager.getNetworkCapabilities(network)?.run {
                    if (this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        // インターネット接続あり
                        // Both the call and the parsing of its body are inside this try, so a
                        // network error and a malformed body are both turned into a Failure
                        // instead of being thrown.
                        try {
                            // execute() blocks until the reply arrives, so it is moved to the IO
                            // dispatcher rather than blocking the caller's thread.
                            val response = withContext(Dispatchers.IO) {
                                call.execute()
                            }
                            // The HTTP status chooses which body is read. Only 200 reads body();
                            // any other code reads errorBody(), which Retrofit leaves null for 2xx
                            // replies, so for example a 201 ends as retrofitOtherFailed.
                            val statusCode = response.raw().code
                            Logger.debug(tag, "statusCode:$statusCode")
                            /*
                            * responseBody判定
                            * */
                            val responseBody = if (statusCode == 200) response.body() else response.errorBody()
                            Logger.debug(tag, "responseBody:$responseBody")
                            // A missing body is reported as a Retrofit failure, not as a parse
                            // error.
                            if (responseBody == null) {
                                //　例外エラー
                                val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed ))
                                Logger.debug(tag, "end error is : $error")
                                return@post SystemTeregramResult.Failure(error)
                            }
                            /*
                            * response解析へ
                            * */
                            val resString = responseBody.string()

                            // The body can only be read once, so everything after this uses
                            // resString.
                            Logger.debug(tag, "system_teregram resopnse result：$resString")
                            // This is a plain substring test on the whole text: any occurrence of
                            // "header", even inside a value, sends the reply down the JSON path.
                            if (resString.contains("header")) {
                                /*
                                * データクラスの解析
                                * */
                                val headerData = GsonUtils.jsonToBeanByData<ResHeader>(resString, "header")
                                // The payload is parsed only when the text contains "payload";
                                // otherwise it stays null, and a "0000" reply then succeeds with a
                                // null payload.
                                val payloadData: Codable? =
                                    if (resString.contains("payload")) {
                                        GsonUtils.jsonToBeanByData<ApiWithdrawalResponse>(resString, "payload")
                                    } else null
                                // A JSON reply whose header cannot be read is treated like a
                                // missing body.
                                if (headerData == null) {
                                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed ))
                                    Logger.debug(tag, "end error is : $error")
                                    return@post SystemTeregramResult.Failure(error)
                                }
                                val resultCode = headerData.resultCode
                                // Both conditions are needed: a "0000" result under a non-200
                                // status goes to the error branch below.
                                if (statusCode == 200 && resultCode == "0000") {
                                    Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                                    return@post SystemTeregramResult.Success(Res(headerData, payloadData) as Res<ApiWithdrawalResponse>)
                                } else if (statusCode == 200 && resultCode == "0300" && payloadData is ApiWithdrawalResponse) {
                                    // For "0300" the result code is passed along with the Success
                                    // so callers can tell it apart from "0000". Without a parsed
                                    // payload, "0300" falls to the error branch, e.g. map("0300",
                                    // 200, null).
                                    payloadData?.let { payload ->
                                        return@post SystemTeregramResult.Success(
                                            Res(headerData, payload),
                                            headerData.resultCode
                                        )
                                    }
                                } else {
                                    /*
                                    * エラー判定
                                    * */
                                    val responseErrorCode = when (statusCode) {
                                        // Only status 400 with result "1410" yields a reason code,
                                        // taken from the field that matches the payload's response
                                        // type. Every other status or result passes null to
                                        // ErrorMapper.
                                        400 -> {
                                            when (resultCode) {
                                                "1410" -> {
                                                    /* 認証要求の終了理由コード */
                                                    when (payloadData) {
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
                                                else -> null
                                            }
                                        }
                                        else -> null
                                    }
                                    // Here the result and status decide the error, e.g. status 500
                                    // with result "9999" gives map("9999", 500, null).
                                    val error = ErrorMapper.map(resultCode, statusCode, responseErrorCode)
                                    Logger.debug(tag, "end error is : $error")
                                    return@post SystemTeregramResult.Failure(error)
                                }

                            } else {
                                // For non-JSON replies only the first line counts, and it needs at
                                // least 11 fields. The 11th field is the result code:
                                // "a,b,c,d,e,f,g,h,i,j,1234" gives map("1234", status, null). An
                                // empty body yields one empty field and so a Retrofit failure.
                                // This path never succeeds, even under status 200.
                                val resultCodeElements = resString.lines().firstOrNull()?.split(",")
                                Logger.debug(tag, "headers: $resultCodeElements")
                                /*
                                * headerData解析
                                * */
                                if (resultCodeElements == null || resultCodeElements.isEmpty() || resultCodeElements.size < 11) {
                                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed ))
                                    Logger.debug(tag, "end error is : $error")
                                    return@post SystemTeregramResult.Failure(error)
                                } else {
                                    /*
                                    * エラーコード、ステータスコードからエラーを作成
                                    * */
                                    val error = ErrorMapper.map(resultCodeElements[10], statusCode, null)
                                    Logger.debug(tag, "end error is : $error")
                                    return@post SystemTeregramResult.Failure(error)
                                }
                            }
                        } catch (e: CancellationException) {
                            // CancellationException is an Exception, so it must be caught first
                            // and rethrown. Otherwise cancelling the coroutine would be swallowed
                            // as a Failure.
                            throw e
                        } catch (e: Exception) {
                            /*
                            * エラー処理
                            * */
                            Logger.error(tag, "err: ${e}")

                            // The branches are tried in order. SocketTimeoutException is an
                            // InterruptedIOException, so it is reported as timeOutFailed here
                            // rather than as a network failure below.
                            val error = when (e) {
                                is JSONException, is JsonParseException, is ParseException -> SystemCenterApiError.system(
                                    SystemError.systemInside(
                                        SystemInsideError.jsonAnalysisError
                                    )
                                )
                                is InterruptedIOException -> SystemCenterApiError.timeOutFailed
                                else -> {
                                    // HttpException maps to the converter failure, and connection,
                                    // DNS, TLS and socket errors map to the network failure. Any
                                    // other Exception, including a RuntimeException from the
                                    // parsing above, maps to the generic Retrofit failure.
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
                            Logger.error(tag, "end error is : ${error}")
                            // Errors that are not Exceptions are not caught and still propagate.
                            return@post SystemTeregramResult.Failure(error)
                        }
                    }
                }
            }
            // This is reached only when no internet-capable network was found, since every path
            // inside the connected branch returns.
            val errorCode = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $errorCode")
            Logger.error(tag, "end errorCode is : ${errorCode}")
            SystemTeregramResult.Failure(SystemCenterApiError.system(errorCode))
        }
        // This runs for both Success and Failure, so the "end success" text appears even when the
        // result is a Failure.
        Logger.debug(tagWithdrawal, "end success${result}")
        return result
    }
}
