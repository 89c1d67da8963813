/*
 * Sends the member-site SSO request through a Retrofit call and turns every outcome into a
 * SystemTeregramResult. postMemberSiteSso flattens the header and payload into a map, checks that
 * the active network offers internet capability, then runs the blocking call on the IO dispatcher.
 * The response text is split into a header and an optional payload. Success needs HTTP 200 with
 * result code "0000", or "0300" with an air-charge payload; every other header is turned into an
 * error by ErrorMapper. Missing bodies, missing headers and exceptions other than cancellation all
 * become Failure values, and the service property must be set before the first call.
 */
package jp.cyvilix.android.system_teregram.api.member_site_sso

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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import logging.Logger
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

/**
 * 会員専用サイトSSO連携処理を実施するAPI実装クラス
 */
class MemberSiteSsoImpl
    : SysOpeApi()
    , MemberSiteSso {
    private val tagMemberSite = MemberSiteSsoImpl::class.java.simpleName

    // Must be assigned before postMemberSiteSso runs; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var service: MemberSiteSsoService

    // Needed for the casts of Res(headerData, payloadData) to Res<ApiMemberSiteSsoResponse>, since
    // payloadData is only typed as Codable?.
    @Suppress("UNCHECKED_CAST")
    override suspend fun postMemberSiteSso(
        header: NestedHeader,
        payload: ApiMemberSiteSsoRequest
    ): SystemTeregramResult<Res<ApiMemberSiteSsoResponse>> {
        // Every branch returns from this run block with return@run, so result always holds either
        // the Success or the Failure built below.
        val result: SystemTeregramResult<Res<ApiMemberSiteSsoResponse>> = run {
            Logger.debug(
                tagMemberSite,
                "start postAuthorizeCreditCharge header:$header,payload:****"
            )
            val reqPayload = ReqPayload(header, payload)
            // The request travels as a map built from header and payload together, and the payload
            // is masked as **** in every log line.
            val map = GsonUtils.toMap(reqPayload)
            // This local call object shadows the service property for the rest of the block, so
            // request() and execute() below act on the prepared call.
            val service = service.memberSiteSso(map)
            Logger.debug(tag, "[server access]request info (請求先URL):" + service.request().url)
            Logger.debug(tag, "[server access]request info (header部):$header")
            Logger.debug(tag, "[server access]request info (payload部):****")
            Logger.debug(tag, "start SysOpeApi.post call:${service}")
            //　ネットワーク繋がっているか否かのチェック
            val isConnectedToNetwork = AppContext.context?.let {
                val connectivityManager =
                    it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                when {
                    networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true -> true
                    else -> false
                }
            } ?: false
            if (isConnectedToNetwork) {
                try {
                    // execute() blocks, so it runs on the IO dispatcher; any exception it throws
                    // is handled by the catch below.
                    val response = withContext(Dispatchers.IO) {
                        service.execute()
                    }
                    val statusCode = response.raw().code
                    Logger.debug(tag, "statusCode:$statusCode")
                    // For any status other than 200 the error body is read instead, so a 400
                    // response can still carry a header with a result code.
                    val res = if (statusCode == HttpURLConnection.HTTP_OK) {
                        response.body()
                    } else {
                        response.errorBody()
                    }
                    Logger.debug(tag, "responseBody:$res")

                    // errorBodyがnullの時 , NG発生
                    if (res == null) {
                        val error =
                            SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        // suspendCoroutine resumes at once here, so this yields the Failure just
                        // as a plain value would.
                        return@run suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                    }

                    // string() reads the whole body, so it is read only once and the text is
                    // reused for every check below.
                    val body = res.string()
                    Logger.debug(tag, "system_teregram resopnse result：****")

                    // HeaderがないときのErrorHandle
                    if (!body.contains("header")) {
                        val headers = body.lines().firstOrNull()?.split(",")
                        Logger.debug(tag, "headers: $headers")
                        // Only the first line is used and needs at least 11 fields; for example
                        // "a,b,c,d,e,f,g,h,i,j,E01" passes "E01" from index 10 to ErrorMapper with
                        // no end code, while 10 fields or fewer fall back to retrofitOtherFailed.
                        val error = if (headers?.isEmpty() == false && headers.size >= 11) {
                            // 異常系
                            ErrorMapper.map(headers[10], statusCode, null)
                        } else {
                            SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        }
                        Logger.debug(tag, "end error is : $error")
                        return@run suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                    }

                    val headerData =
                        GsonUtils.jsonToBeanByData<ResHeader>(body, "header")
                    // The payload is parsed only when the text "payload" appears in the body; a
                    // JSONException from reading it lands in the catch as jsonAnalysisError.
                    val payloadData: Codable? = if (!body.contains("payload")) {
                        null
                    } else {
                        withContext(
                            Dispatchers.Default
                        ) {
                            // The payload value is read back as JSON text and decoded with a plain
                            // Gson instance on the Default dispatcher.
                            GsonBuilder().create().fromJson<ApiMemberSiteSsoResponse?>(
                                JSONObject(body).getString("payload").reader(),
                                object : TypeToken<ApiMemberSiteSsoResponse?>() {}.type
                            )
                        }
                    }
                    val error = if (headerData != null) {
                        val resultCode = headerData.resultCode
                        // 正常系のパターン  1：http　200　2：共通戻り値にて”0000”が返却される
                        val authReqEndCd =
                            if (statusCode == 400 && (resultCode == "1410")) {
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
                            } else {
                                null
                            }
                        when {
                            (statusCode == HttpURLConnection.HTTP_OK) && (resultCode == "0000") -> {
                                Logger.debug(
                                    tag,
                                    "end success headerData:$headerData,payloadData:**** "
                                )
                                return@run SystemTeregramResult.Success(
                                    Res(headerData, payloadData) as Res<ApiMemberSiteSsoResponse>
                                )
                            }
                            (statusCode == HttpURLConnection.HTTP_OK) && (resultCode == AIR_ID_API_SUCCESS) && (payloadData is ApiAirChargeResponse) -> {
                                return@run SystemTeregramResult.Success(
                                    Res(headerData, payloadData) as Res<ApiMemberSiteSsoResponse>,
                                    headerData.resultCode
                                )
                            }
                            // 異常系のパターン
                            else -> ErrorMapper.map(
                                resultCode,
                                statusCode,
                                authReqEndCd
                            )
                        }
                    } else {
                        // 異常系
                        val error =
                            SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                        Logger.debug(tag, "end error is : $error")
                        return@run suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                    }
                    Logger.debug(tag, "end error is : $error")
                    // Reached only from the ErrorMapper branch, because both success cases have
                    // already returned.
                    return@run suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                } catch (e: Exception) {
                    // Any exception from building, sending or parsing the request ends here and
                    // becomes a Failure. Only cancellation is rethrown.
                    if (e is CancellationException) throw e
                    Logger.error(tag, "err: ${e}")
                    // Checks run in order; a SocketTimeoutException is an InterruptedIOException,
                    // so it becomes timeOutFailed in the branch below.
                    val error = when (e) {
                        is JSONException,
                        is JsonParseException,
                        is ParseException -> SystemCenterApiError.system(
                            SystemError.systemInside(
                                SystemInsideError.jsonAnalysisError
                            )
                        )

                        is InterruptedIOException -> SystemCenterApiError.timeOutFailed
                        else -> {
                            // HttpException maps to a converter failure, connection and socket
                            // errors map to a network failure, and anything else maps to
                            // retrofitOtherFailed.
                            val retroFitError = when (e) {
                                is HttpException -> RetrofitError.retrofitConverterFailed
                                is ConnectException,
                                is SocketTimeoutException,
                                is UnknownHostException,
                                is SSLHandshakeException,
                                is SocketException -> RetrofitError.retrofitNetworksFailed

                                else -> RetrofitError.retrofitOtherFailed
                            }
                            Logger.debug(tag, "retroFitError: $retroFitError")
                            SystemCenterApiError.system(SystemError.retrofit(retroFitError))
                        }
                    }
                    Logger.error(tag, "end error is : ${error}")
                    return@run suspendCoroutine { it.resume(SystemTeregramResult.Failure(error)) }
                }
            } else {
                // ネットワーク無しの場合エラーにする
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                // エラーコードログ
                Logger.error(tag, "end errorCode is : ${error}")
                return@run suspendCoroutine {
                    it.resume(SystemTeregramResult.Failure(SystemCenterApiError.system(error)))
                }
            }
        }
        // Runs after every outcome, failures included, because all branches only leave the run
        // block.
        Logger.debug(tagMemberSite, "end success")
        return result
    }

    private companion object {
        /**
         * The air-charge success result code, checked together with HTTP 200 and an
         * ApiAirChargeResponse payload.
         */
        private const val AIR_ID_API_SUCCESS = "0300"
    }
}
