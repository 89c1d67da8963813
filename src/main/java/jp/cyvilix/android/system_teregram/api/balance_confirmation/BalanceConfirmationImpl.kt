/*
 * Sends a balance-confirmation request through a Retrofit call and converts any Exception it
 * catches into a SystemTeregramResult, rethrowing only coroutine cancellation. Header and payload
 * are flattened into a map, the device's internet capability is checked before any I/O, and the
 * blocking call runs on the IO dispatcher. The reply body is read as text. Without a "header"
 * substring it is treated as a CSV error row; otherwise the header and optional payload are parsed
 * with GsonUtils, and the status and result code decide between success and a mapped error. The
 * service field must be assigned before the first call.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation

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
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.api.air_charge.ApiAirChargeResponse
import jp.cyvilix.android.system_teregram.api.auto_charge_reflection.ApiAutoChargeReflectionResponse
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
import jp.cyvilix.android.common.utils.GsonUtils
import org.json.JSONException
import logging.Logger
import appcontext.AppContext
import errormapping.ErrorMapper

/**
 * 残高確認APIの通信処理実装クラス
 * SysOpeApiクラスを継承
 */
class BalanceConfirmationImpl : SysOpeApi(), BalanceConfirmation {
  /**
   * Read outside the try block, so if it is still unassigned the
   * UninitializedPropertyAccessException reaches the caller instead of becoming a Failure.
   */
  lateinit var service: BalanceConfirmationService
  private val tagAuthor = BalanceConfirmationImpl::class.java.simpleName

  override suspend fun postBalanceConfirmation(
      header: NestedHeader,
      payload: ApiBalanceConfirmationRequest
  ): SystemTeregramResult<Res<ApiBalanceConfirmationResponse>> {
    Logger.debug(tagAuthor, "start postBalanceConfirmation header:$header,payload:****")
    // The labelled run lets each early error path leave with return@r while the closing log and
    // the single return below still run for every branch.
    val res: SystemTeregramResult<Res<ApiBalanceConfirmationResponse>> = run r@{
      // リクエスト初期化
      val map = GsonUtils.toMap(ReqPayload(header, payload))
      val call = service.balanceConfirmation(map)

      Logger.debug(tag, "携帯端末処理通番（MTNO）:${map["MTNO"]}")
      Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
      Logger.debug(tag, "[server access]request info (header部):${header}")
      Logger.debug(tag, "[server access]request info (payload部):****")
      Logger.debug(tag, "start SysOpeApi.post call:${call}")

      // インターネット接続確認
      val context = AppContext.context
      // Only the active network's INTERNET capability is checked. A null AppContext.context, no
      // active network or null capabilities all count as offline, and then the request is never
      // sent.
      val connected = if (context != null) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
      } else {
        false
      }
      if(!connected){
        // 接続エラーを返して処理終了
        val error = SystemError.business(BusinessError.notConnectedToInternet)
        Logger.debug(tag, "end error is : $error")
        Logger.error(tag, "end errorCode is : ${error}")
        return@r SystemTeregramResult.Failure(SystemCenterApiError.system(error))
      }


      try {
        // クラウド通信実行
        val response = withContext(Dispatchers.IO){
          // execute() blocks the calling thread, so it is moved onto Dispatchers.IO instead of
          // running on the caller's dispatcher.
          call.execute()
        }

        // httpステータスコード取得
        val statusCode = response.raw().code
        // For any status other than 200 the error body is read instead, so server error replies
        // pass through the same parsing below.
        val responseBody = if(statusCode == 200){ response.body() } else { response.errorBody() }
        Logger.debug(tag, "statusCode:$statusCode")
        Logger.debug(tag, "responseBody:$responseBody")
        if(responseBody == null){
          // レスポンスなしエラーを返して処理終了
          val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
          Logger.debug(tag, "end error is : $error")
          return@r SystemTeregramResult.Failure(error)
        }
        // string() consumes the body stream, so the text is kept in resBodyStr and every later
        // check works on that copy.
        val resBodyStr = responseBody.string()
        Logger.debug(tag, "system_teregram resopnse result：$resBodyStr")

        // JSONかSystem側のエラーかを判定する
        if(!resBodyStr.contains("header")) {
          // headerがないので、CSVで返された場合そのエラーとする
          // CSVでエラーの場合はヘッダー行がくるので１行目のみ取り出す
          val headerRowString = resBodyStr.lines().firstOrNull()
          // Only the first line is split, on plain commas with no quote handling.
          val headers = headerRowString?.split(",")
          Logger.debug(tag, "headers: $headers")

          // For example, a first line "a,b,c,d,e,f,g,h,i,j,X" splits into 11 fields, so
          // headers[10] is "X" and goes to ErrorMapper with the status code. A row with 10 or
          // fewer fields falls back to the generic Retrofit failure.
          val error = if (headers != null && headers.isNotEmpty()
              && headers.size >= 11) {
            // CSVのヘッダー行の11番目がresultCodeなので取得する
            ErrorMapper.map(headers[10], statusCode, null)
          } else {
            // 予期せぬエラーなのでその他系とする
            SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
          }
          Logger.debug(tag, "end error is : $error")
          return@r SystemTeregramResult.Failure(error)
        }

        // 共通データを変換
        val headerData = GsonUtils.jsonToBeanByData<ResHeader>(resBodyStr, "header")

        // 個別データを変換 payloadがnullの可能性あり
        val payloadData: Codable? =
          if(!resBodyStr.contains("payload")) {
            // The presence check is a plain substring search, so a reply with no "payload" text
            // leaves payloadData null without attempting a parse.
            null
          } else {
            GsonUtils.jsonToBeanByData<ApiBalanceConfirmationResponse>(resBodyStr, "payload")
          }
        if(headerData == null) {
          // 共通データ変換失敗でエラーを返して処理終了
          val error = SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
          Logger.debug(tag, "end error is : $error")
          return@r SystemTeregramResult.Failure(error)
        }

        // リクエスト結果をチェック
        val resultCode = headerData.resultCode
        // Success needs both HTTP 200 and result code "0000". The payload may still be null here,
        // and the unchecked cast only re-types the wrapper built from the Codable? value.
        if(statusCode == 200 && resultCode == "0000") {
          // レスポンスデータを返して処理終了
          Logger.debug(tag, "end success headerData:$headerData,payloadData:$payloadData ")
          @Suppress("UNCHECKED_CAST")
          SystemTeregramResult.Success(Res(headerData, payloadData))
              as SystemTeregramResult<Res<ApiBalanceConfirmationResponse>>
        } else if(statusCode == 200 && resultCode == "0300" && payloadData is ApiBalanceConfirmationResponse) {
          // With 200 and "0300" the reply is also a success, but only when the payload parsed as
          // ApiBalanceConfirmationResponse. The result code is passed along so callers can tell
          // this case apart from "0000".
          SystemTeregramResult.Success(Res(headerData, payloadData), headerData.resultCode)
        } else {
          // レスポンスエラー時は対応するシステムエラーを返して処理終了
          val authReqEndCd = if(statusCode == 400 && resultCode == "1410") {
            // The end code is only looked up for status 400 with result code "1410". It is taken
            // from whichever response type the payload is;
            // ApiCreateSucceedNoDeviceModelChangeResponse supplies queryFinCd instead, and a null
            // or other payload yields null.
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
          // All remaining combinations of status and result code, including 200 with an unexpected
          // code, are turned into an error by ErrorMapper.
          val error = ErrorMapper.map(resultCode, statusCode, authReqEndCd)
          Logger.debug(tag, "end error is : $error")
          SystemTeregramResult.Failure(error)
        }
      } catch(e: Exception) {
        // Cancellation is rethrown so that coroutine cancellation propagates instead of being
        // reported as a failed request.
        if (e is CancellationException) throw e
        Logger.error(tag, "err: ${e}")
        // Branch order matters: SocketTimeoutException is a subclass of InterruptedIOException, so
        // timeouts become timeOutFailed and never reach the network-failure group further down.
        val error = when(e){
          is JSONException, is JsonParseException, is ParseException -> {
            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
          }
          is InterruptedIOException -> { SystemCenterApiError.timeOutFailed }
          else -> {
            // ConnectException is itself a SocketException, so every socket-level failure that is
            // not a timeout lands in retrofitNetworksFailed. Exceptions not listed here become
            // retrofitOtherFailed.
            val retroFitError = when (e) {
              is HttpException -> { RetrofitError.retrofitConverterFailed }
              is ConnectException, is SocketTimeoutException, is UnknownHostException,
              is SSLHandshakeException, is SocketException -> { RetrofitError.retrofitNetworksFailed }
              else -> { RetrofitError.retrofitOtherFailed }
            }
            Logger.debug(tag, "retroFitError: $retroFitError")
            SystemCenterApiError.system(SystemError.retrofit(retroFitError))
          }
        }
        Logger.error(tag, "end error is : ${error}")
        SystemTeregramResult.Failure(error)
      }
    }
    Logger.debug(tagAuthor, "end success${res}")
    return res
  }
}
