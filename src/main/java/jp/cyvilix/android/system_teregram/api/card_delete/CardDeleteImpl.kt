/*
 * Sends a card-delete request through a Retrofit call and turns each outcome into a
 * SystemTeregramResult instead of throwing, except for coroutine cancellation. postCardDelete
 * wraps header and payload into one request map and gets the call from the service. It then checks
 * that an active network with internet capability exists, runs the call on the IO dispatcher and
 * passes the raw response to handleResponse. handleResponse reads the body once and chooses
 * between success, a success that carries its result code, and an error built by ErrorMapper.
 * Exceptions thrown while executing or parsing are mapped to fixed error kinds in postCardDelete,
 * and the service field must be set before the first call.
 */
package jp.cyvilix.android.system_teregram.api.card_delete

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import appcontext.AppContext

import com.google.gson.JsonParseException


import errormapping.ErrorMapper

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
import jp.cyvilix.android.system_teregram.api.SysOpeApi.NestedHeader
import jp.cyvilix.android.system_teregram.api.SysOpeApi.ReqPayload
import jp.cyvilix.android.system_teregram.api.SysOpeApi.Res
import jp.cyvilix.android.system_teregram.api.SysOpeApi.ResHeader
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
import jp.cyvilix.android.system_teregram.api.balance_confirmation.ApiBalanceConfirmationResponse
import jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change.ApiCreateSucceedNoDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.device_model_change.ApiDeviceModelChangeResponse
import jp.cyvilix.android.system_teregram.api.new_issue.ApiNewIssueResponse
import jp.cyvilix.android.system_teregram.api.point_exchange.ApiPointExchangeResponse
import jp.cyvilix.android.system_teregram.api.re_issue.ApiReIssueResponse
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.Logger

import okhttp3.ResponseBody

import org.json.JSONException


import retrofit2.Response


import jp.cyvilix.android.common.utils.GsonUtils

/**
 * カード削除実装クラス
 *
 * カード削除の実際の処理を担当する。
 */
internal class CardDeleteImpl : SysOpeApi(), CardDelete {

    /** APIサービスインターフェース。*/
    lateinit var service: CardDeleteService

    /** カード削除層を表すTAG */
    private val tagCardDelete = "CardDeleteImpl"

    /**
     * Returns Failure without reaching the server when there is no app context or no
     * internet-capable active network. The call object is still created and its URL logged before
     * that check.
     */
    override suspend fun postCardDelete(
        header: NestedHeader,
        payload: ApiCardDeleteRequest,
    ): SystemTeregramResult<Res<ApiCardDeleteResponse>> {
        // The payload is masked as "****" here and in the request logs below, while the header is
        // logged in full.
        Logger.debug(tagCardDelete, "start postCardDelete$header,payload:****")
        val req = ReqPayload(header, payload)
        // The server receives header and payload together as one map built from ReqPayload, so
        // both must be convertible by GsonUtils.
        val reqBody = GsonUtils.toMap(req)

        @Suppress("EXPERIMENTAL_API_USAGE")
        val response =
            service.cardDelete(reqBody) //サービスクラスにリクエスト発行

        //リクエスト情報ログ
        Logger.debug(tag, "[server access]request info (請求先URL):${response.request().url}")
        Logger.debug(
            tag, "[server access]request info (header部):$header",
        )
        Logger.debug(
            tag, "[server access]request info (payload部):****",
        )

        Logger.debug(tag, "start SysOpeApi.post call:${response}")

        // インターネットに接続できるネットワークがあるか確認する
        val context = AppContext.context
        // A null AppContext.context leaves capabilities null, which is handled the same as having
        // no network.
        val capabilities = context?.let {
            val manager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.getNetworkCapabilities(manager.activeNetwork)
        }

        val result: SystemTeregramResult<Res<ApiCardDeleteResponse>> =
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                Logger.error(tag, "end errorCode is : ${error}")
                SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            } else {

                try {
                    // execute blocks its thread, so it runs on Dispatchers.IO. handleResponse runs
                    // on the caller's context after the response comes back.
                    withContext(Dispatchers.IO) {
                        response.execute()
                    }.run {
                        handleResponse(this)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops, instead of being reported
                    // as an error by the generic catch below.
                    throw e
                } catch (e: Exception) {
                    Logger.error(tag, "err: ${e}")
                    // The order of the cases matters: parse errors are checked first, then
                    // InterruptedIOException. SocketTimeoutException is a subclass of
                    // InterruptedIOException, so a socket timeout yields timeOutFailed.
                    val apiError = when (e) {
                        is JSONException, is JsonParseException, is ParseException -> {
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        }
                        is InterruptedIOException -> {
                            SystemCenterApiError.timeOutFailed
                        }
                        else -> {
                            // Any other exception becomes a Retrofit error. HttpException maps to
                            // the converter kind, the listed connection and socket exceptions map
                            // to the network kind, and everything else maps to the other kind,
                            // including non-parse exceptions from handleResponse.
                            val retroFitError = when (e) {
                                is HttpException -> {
                                    RetrofitError.retrofitConverterFailed
                                }
                                is ConnectException, is SocketTimeoutException, is UnknownHostException, is SSLHandshakeException, is SocketException -> {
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
                    Logger.error(tag, "end error is : ${apiError}")
                    SystemTeregramResult.Failure(apiError)
                }
            }

        // This line is reached, and logs, for both success and failure results.
        Logger.debug(tagCardDelete, "end success${result}")
        return result
    }

    /**
     * HTTPレスポンスの処理
     *
     * @param response
     * @return カード削除処理結果
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun handleResponse(response: Response<ResponseBody>): SystemTeregramResult<Res<ApiCardDeleteResponse>> {
        // The status code comes from the raw OkHttp response. Only 200 reads body(), and every
        // other code reads errorBody().
        val statusCode = response.raw().code
        Logger.debug(tag, "statusCode:$statusCode")

        val responseBody = if (statusCode == 200) {
            response.body()
        } else {
            response.errorBody()
        }
        Logger.debug(tag, "responseBody:$responseBody")

        // A missing body becomes retrofitOtherFailed rather than an exception.
        return if (responseBody == null) {
            val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            Logger.debug(tag, "end error is : $error")
            SystemTeregramResult.Failure(error)
        } else {
            // string() consumes the body stream, so the text is read once and reused for every
            // check below.
            val response = responseBody.string()
            Logger.debug(tag, "system_teregram resopnse result：".plus(response))
            // This is a plain substring test: any text lacking "header" is treated as
            // comma-separated data rather than JSON, and its first line supplies the result code.
            if (!response.contains("header")) {
                val firstLine = response.lines().firstOrNull()
                val headers = firstLine?.split(",")
                Logger.debug(tag, "headers: $headers")
                // The first line needs at least 11 fields. For example, "a,b,c,d,e,f,g,h,i,j,E01"
                // splits into 11 fields and headers[10] is "E01", while a line with 10 fields
                // gives retrofitOtherFailed.
                val error = if (headers.isNullOrEmpty() || headers.size < 11) {
                    SystemCenterApiError.system(
                        SystemError.retrofit(
                            RetrofitError.retrofitOtherFailed,
                        ),
                    )
                } else {
                    val resultCode = headers[10]
                    // No auth code is passed for this format, and the HTTP status goes along with
                    // the result code.
                    ErrorMapper.map(resultCode,
                        statusCode,
                        null)
                }
                Logger.debug(tag, "end error is : $error")
                SystemTeregramResult.Failure(error)
            } else {
                // The header is taken from the "header" key. The payload is parsed as
                // ApiCardDeleteResponse only when the text contains "payload", and otherwise stays
                // null.
                val respHeader: ResHeader? = GsonUtils.jsonToBeanByData<ResHeader>(response, "header")
                val respPayload: Codable? = if (response.contains("payload")) {
                    GsonUtils.jsonToBeanByData<ApiCardDeleteResponse>(response, "payload")
                } else {
                    null
                }
                // A body that mentions "header" but yields no header object is reported as
                // retrofitOtherFailed.
                if (respHeader == null) {
                    val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    SystemTeregramResult.Failure(error)
                } else {
                    val resultCode = respHeader.resultCode

                    // "0000" with status 200 succeeds even when the payload is null. The unchecked
                    // cast only narrows the type parameter of Res.
                    if (statusCode == 200 && resultCode == "0000") {
                        Logger.debug(
                            tag,
                            "end success headerData:$respHeader,payloadData:$respPayload ",
                        )
                        SystemTeregramResult.Success(Res(respHeader, respPayload) as Res<ApiCardDeleteResponse>)
                    } else if (statusCode == 200 && resultCode == "0300" && respPayload is ApiCardDeleteResponse) {
                        SystemTeregramResult.Success(Res(respHeader, respPayload), respHeader.resultCode)
                    } else {
                        // An auth end code is looked up only for status 400 with result code
                        // "1410". It is read from the payload according to its concrete type,
                        // using queryFinCd for ApiCreateSucceedNoDeviceModelChangeResponse, and is
                        // null for any other type or a missing payload.
                        val authReqCd =
                            if (statusCode == 400 && resultCode == "1410") {
                                when (respPayload) {
                                    is ApiCardDeleteResponse -> respPayload.authReqEndCd
                                    is ApiNewIssueResponse -> respPayload.authReqEndCd
                                    is ApiReIssueResponse -> respPayload.authReqEndCd
                                    is ApiCreateSucceedNoDeviceModelChangeResponse -> respPayload.queryFinCd
                                    is ApiDeviceModelChangeResponse -> respPayload.authReqEndCd
                                    is ApiBalanceConfirmationResponse -> respPayload.authReqEndCd
                                    is ApiPointExchangeResponse -> respPayload.authReqEndCd
                                    is ApiAirChargeResponse -> respPayload.authReqEndCd
                                    is ApiAutoChargeReflectionResponse -> respPayload.authReqEndCd
                                    else -> null
                                }
                            } else {
                                null
                            }

                        // Every remaining combination, such as status 500 with "0000" or status
                        // 200 with "9999", becomes a Failure that ErrorMapper builds from the
                        // result code, the status and the auth code. The auth code is null outside
                        // the 400/"1410" case.
                        val error = ErrorMapper.map(resultCode, statusCode, authReqCd)
                        Logger.debug(tag, "end error is : $error")
                        SystemTeregramResult.Failure(error)
                    }
                }
            }
        }
    }
}
