/*
 * Sends a system centre request and turns the answer into a typed success or a
 * SystemCenterApiError. The caller gives a NestedHeader, whose send time is taken when it is
 * constructed, a payload, and a lambda that builds the Retrofit Call from the flattened form
 * fields. The reified post captures the payload type and hands it to the Type-taking post. That
 * post checks connectivity, runs the call on the IO dispatcher and reads the JSON header. It then
 * either decodes the payload or maps the result code, HTTP status and authReqEndCd to an error,
 * and sorts thrown exceptions into error cases.
 */
package jp.cyvilix.android.system_teregram.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.common.utils.GsonUtils
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Failure
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult.Success
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.io.InterruptedIOException
import java.lang.reflect.Type
import java.net.SocketException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The system centre API (spapl_*): a request is a header and a payload sent as form fields, the
 * answer a JSON object {"header": {"resultCode": ...}, "payload": {...}}. Success is HTTP 200 with
 * "0000"; any other answer is mapped by ErrorMapper.
 */
abstract class SysOpeApi {
    /**
     * javaClass is the runtime class, so logs carry the concrete subclass's name.
     */
    val tag: String = javaClass.simpleName

    /** 共通ヘッダー部 */
    data class NestedHeader(
        /** ヘッダーRev */
        @SerializedName("XHRV")
        var headerRev: String = "01",
        /** 送信日時 */
        @SerializedName("XSDT")
        var sendDateTime: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(Date()),
    ) : Codable

    /** リクエスト (ヘッダー部と個別データ部) */
    data class ReqPayload<T>(val header: NestedHeader, val payload: T) : Codable

    /** レスポンスのヘッダー部 */
    data class ResHeader(var resultCode: String) : Codable

    /** レスポンス (ヘッダー部と個別データ部; 個別データ部のない応答は null) */
    data class Res<T>(val headerData: ResHeader, val payloadData: T?) : Codable

    /** Sends header and payload through call (given the form fields) and reads the answer as T. */
    suspend inline fun <reified T> post(
        header: NestedHeader,
        payload: Codable,
        noinline call: (Map<String, Any>) -> Call<ResponseBody>,
    ): SystemTeregramResult<Res<T>> = post(header, payload, object : TypeToken<T>() {}.type, call)

    /**
     * T is erased here, so the payload is decoded with the Type the caller passes; the reified
     * overload passes a TypeToken's type.
     */
    suspend fun <T> post(
        header: NestedHeader,
        payload: Codable,
        type: Type,
        call: (Map<String, Any>) -> Call<ResponseBody>,
    ): SystemTeregramResult<Res<T>> {
        // The Call is only built here, not sent. It exists before the connectivity check so that
        // its URL can be logged.
        val apiCall = call(GsonUtils.toMap(ReqPayload(header, payload)))
        Logger.debug(tag, "start SysOpeApi.post url:${apiCall.request().url} header:$header")
        val connectivityManager =
            AppContext.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        // A missing context, manager, active network or capability makes the chain null, and `!=
        // true` counts null as offline. In each of those cases no request is sent.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            return Failure(SystemCenterApiError.system(SystemError.business(BusinessError.notConnectedToInternet)))
        }
        val error = try {
            val response = withContext(Dispatchers.IO) { apiCall.execute() }
            // A non-200 answer may still carry the JSON header in its error body, so that body is
            // read instead. A missing body leaves text null.
            val text = (if (response.code() == 200) response.body() else response.errorBody())?.string()
            // Text without "header" anywhere, such as an empty body, becomes retrofitOtherFailed
            // below. Text that has it but is not valid JSON, or has no "header" key, throws
            // JSONException and becomes jsonAnalysisError.
            val answer = text?.takeIf { it.contains("header") }?.let { JSONObject(it) }
            val resHeader = answer?.let { Gson().fromJson(it.getString("header"), ResHeader::class.java) }
            if (answer == null || resHeader == null) {
                SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            } else {
                // optJSONObject gives null when payload is absent or is not an object, so such a
                // success yields payloadData null.
                val json = answer.optJSONObject("payload")
                // Both must hold: an HTTP 500 carrying "0000" still goes to ErrorMapper, as does a
                // 200 with any other code.
                if (response.code() == 200 && resHeader.resultCode == "0000") {
                    val payloadData: T? = json?.let { withContext(Dispatchers.Default) { Gson().fromJson<T>(it.toString(), type) } }
                    return Success(Res(resHeader, payloadData))
                }
                // authReqEndCd is null when there is no payload object, and an empty string when
                // the payload lacks that key.
                ErrorMapper.map(resHeader.resultCode, response.code(), json?.optString("authReqEndCd"))
            }
        } catch (e: Exception) {
            // CancellationException is rethrown so that cancelling the coroutine is not reported
            // as a failure. A timeout (an InterruptedIOException) becomes timeOutFailed, and
            // socket and host lookup errors become retrofitNetworksFailed.
            when (e) {
                is CancellationException -> throw e
                is JSONException, is JsonParseException -> SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                is InterruptedIOException -> SystemCenterApiError.timeOutFailed
                is SocketException, is UnknownHostException -> SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitNetworksFailed))
                else -> SystemCenterApiError.system(SystemError.retrofit(RetrofitError.retrofitOtherFailed))
            }
        }
        // Only failures reach this log; the success path has already returned inside the try.
        Logger.debug(tag, "end SysOpeApi.post error is : $error")
        return Failure(error)
    }
}
