/*
 * Sends a member-information inquiry through an injected service and turns every outcome into a
 * SystemTeregramResult, so no error escapes except coroutine cancellation. The method first checks
 * for an internet-capable network. It then runs the call synchronously on the IO dispatcher, reads
 * the success or error body as text, and branches on whether that text mentions a header. Replies
 * with a header are judged by HTTP status plus the header result code; replies without one are
 * read as comma-separated text whose eleventh field is the result code. ErrorMapper turns server
 * codes into errors, while local failures map to fixed Retrofit, timeout or JSON-analysis errors.
 */
package jp.cyvilix.android.system_teregram.api.inquire_member_information

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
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
import logging.Logger
import errormapping.ErrorMapper
import org.json.JSONException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

/**
 * Holds no state beyond the log tag and the service, which the owner must inject.
 */
class InquireMemberInformationImpl : SysOpeApi(), InquireMemberInformation {
    private val tagAuthor = "InquireMemberInformationImpl"

    /**
     * Must be assigned before postInquireMemberInformation runs; reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var service: InquireMemberInformationService

    /**
     * Returns a Failure instead of throwing for every error except cancellation; the result code
     * is passed inside a Success only for code 0300.
     */
    override suspend fun postInquireMemberInformation(
        header: NestedHeader, payload: ApiInquireMemberInformationRequest
    ): SystemTeregramResult<Res<ApiInquireMemberInformationResponse>> {
        Logger.debug(tagAuthor, "start postInquireMemberInformation header:$header")
        val request = ReqPayload(header, payload)
        // The request object is flattened to a map for the service method; the cast is unchecked,
        // so nothing here verifies that every value is a String.
        val req = GsonUtils.toMap(request) as Map<String, String>
        val call = service.inquireMemberInformation(req)
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (header部):$header")
        // The payload is written as asterisks, so its contents never reach the log.
        Logger.debug(tag, "[server access]request info (payload部):****")
        Logger.debug(tag, "start SysOpeApi.post call:${call}")

        // ネットワーク接続状況チェック
        val context = AppContext.context
        // Counts as online only when a context exists and the active network reports internet
        // capability; a null context, no active network or null capabilities all give false.
        val isNetworkActive = context?.let {
            val manager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } ?: false

        // When offline, the call is never executed and a business notConnectedToInternet error is
        // returned at once.
        val result: SystemTeregramResult<Res<ApiInquireMemberInformationResponse>> = if (!isNetworkActive) {
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $error")
            Logger.error(tag, "end errorCode is : ${error}")
            SystemTeregramResult.Failure(SystemCenterApiError.system(error))
        } else {

            try {
                // APIの実際の呼び出し
                val response = withContext(Dispatchers.IO) {
                    // execute blocks the thread, so it runs on the IO dispatcher rather than on
                    // the caller's thread.
                    call.execute()
                }

                // 取得したAPIのステータスコードを解析し、正常系か異常系か判別
                val statusCode = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")
                // Only status 200 reads the success body; every other status, including other 2xx
                // codes, reads the error body.
                val responseBody = when (statusCode) {
                    200 -> response.body()
                    else -> response.errorBody()
                }

                Logger.debug(tag, "responseBody:$responseBody")
                if (responseBody == null) {
                    val error = SystemCenterApiError.system(
                        SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                    Logger.debug(tag, "end error is : $error")
                    SystemTeregramResult.Failure(error)
                } else {
                    // string() consumes the body, so the text is read once here and reused for all
                    // later checks.
                    val nestedStr = responseBody.string()
                    Logger.debug(tag, "system_teregram resopnse result：$nestedStr")
                    // MessageBodyがheaderを含んでいるかチェック
                    when (nestedStr.contains("header")) {
                        // 正常系
                        true -> {
                            // The header test above is a plain substring check, so any text
                            // containing that word lands here even if it is not JSON; a null parse
                            // result is handled below, and a thrown parse exception is handled by
                            // the catch.
                            val headerData: ResHeader? =
                                GsonUtils.jsonToBeanByData<ResHeader>(nestedStr, "header")

                            // payloadがあるかチェックし存在する場合headerと同様の処理を行う。
                            // payloadが無い場合、nullをセットする。
                            val payloadData: Codable? = when (nestedStr.contains("payload")) {
                                // The payload is parsed only when the text mentions it; otherwise
                                // it stays null, which the 0000 success branch still accepts.
                                true -> GsonUtils.jsonToBeanByData<ApiInquireMemberInformationResponse>(
                                    nestedStr, "payload")
                                else -> null
                            }

                            when (headerData) {
                                // headerのjson解析に失敗した場合はエラー
                                null -> {
                                    val error = SystemCenterApiError.system(
                                        SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                                    Logger.debug(tag, "end error is : $error")
                                    SystemTeregramResult.Failure(error)
                                }
                                else -> {
                                    val resultCode: String = headerData.resultCode
                                    // Example: status 200 with code 0000 succeeds even when the
                                    // payload is null.
                                    if (statusCode == 200 && resultCode == "0000") {
                                        // 正常時はHTTPステータスコード200、APIのレスポンスヘッダ結果コード0000で正常とする
                                        Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
                                        SystemTeregramResult.Success(
                                            Res(headerData, payloadData) as Res<ApiInquireMemberInformationResponse>)
                                    } else if (statusCode == 200
                                        && resultCode == "0300"
                                        && payloadData is ApiInquireMemberInformationResponse) {
                                        // Code 0300 with status 200 also succeeds, but only when a
                                        // typed payload was parsed, and the code is passed along
                                        // so callers can tell it from 0000; without a payload it
                                        // falls through to the error branch.
                                        SystemTeregramResult.Success(
                                            Res(headerData, payloadData),
                                            headerData.resultCode)
                                    } else {
                                        // 中身を確認してエラー情報を取得
                                        val authReqEndCd = if (statusCode == 400 && resultCode == "1410") {
                                            // ステータス400かつ結果コード1410の場合のみキーをセット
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
                                        // authReqEndCd is non-null only for status 400 with code
                                        // 1410 and a payload of one of the listed types. For
                                        // example, a 400/1410 reply whose payload is an
                                        // ApiCardDeleteResponse supplies its authReqEndCd, and the
                                        // no-device-model-change response supplies queryFinCd. Any
                                        // other combination passes null.
                                        val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
                                        Logger.debug(tag, "end error is : $error")
                                        SystemTeregramResult.Failure(error)
                                    }
                                }
                            }
                        }
                        // 異常系
                        false -> {
                            // Without a header, the body is treated as comma-separated text and
                            // only its first line is used.
                            val headers = nestedStr.lines().firstOrNull()?.split(",")
                            Logger.debug(tag, "headers: $headers")
                            // Fewer than eleven fields cannot hold a result code; an empty body
                            // gives one empty field and also takes this branch. Example: the first
                            // line a,b,c,d,e,f,g,h,i,j,1410 gives headers[10] = 1410 for
                            // ErrorMapper, with no auth key.
                            val error = if (headers.isNullOrEmpty()
                                || headers.size < 11) {
                                SystemCenterApiError.system(
                                    SystemError.retrofit(RetrofitError.retrofitOtherFailed))
                            } else {
                                ErrorMapper.map(headers[10], statusCode, null)
                            }
                            Logger.debug(tag, "end error is : $error")
                            SystemTeregramResult.Failure(error)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation still propagates instead of being turned
                // into a Failure.
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "err: ${e}")
                // Branch order matters: JSON and parse errors are checked first, then
                // InterruptedIOException. SocketTimeoutException extends InterruptedIOException,
                // so timeouts map to timeOutFailed here rather than to the network group below.
                val error = if (e is JSONException || e is JsonParseException || e is ParseException) {
                    SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                } else if (e is InterruptedIOException) {
                    SystemCenterApiError.timeOutFailed
                } else {
                    // HttpException maps to converter failure, the listed connection and socket
                    // exceptions map to network failure, and anything else maps to other failure.
                    val retrofitError = when (e) {
                        is HttpException -> RetrofitError.retrofitConverterFailed
                        is ConnectException, is SocketTimeoutException, is UnknownHostException,
                        is SSLHandshakeException, is SocketException -> RetrofitError.retrofitNetworksFailed
                        else -> RetrofitError.retrofitOtherFailed
                    }
                    Logger.debug(tag, "retroFitError: $retrofitError")
                    SystemCenterApiError.system(SystemError.retrofit(retrofitError))
                }
                Logger.error(tag, "end error is : ${error}")
                SystemTeregramResult.Failure(error)
            }
        }
        // Logs whatever result was built, failure or success, under tagAuthor before returning it.
        Logger.debug(tagAuthor, "end success${result}")
        return result
    }
}
