/*
 * Runs a Retrofit call that is expected to answer with an HTTP 302 redirect, and turns that
 * redirect into WebView session data. The Location header becomes the target URL, and each
 * parseable Set-Cookie header becomes a cookie tied to the redirect's host. Before calling, the
 * active network is checked for internet capability, and the call fails early without it. The call
 * runs on the IO dispatcher. A status other than 302, a missing Location, or a thrown exception
 * yields a Failure wrapping a SystemCenterApiError, while coroutine cancellation is rethrown.
 */
package jp.cyvilix.android.system_teregram.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.HttpException
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.protocol.webview.CyvilixHttpCookie
import jp.cyvilix.android.protocol.webview.WebViewSessionInfo
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import logging.Logger
import okhttp3.ResponseBody
import org.json.JSONException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.HttpCookie
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

/**
 * Declares no abstract members; subclasses inherit postBySession as is.
 */
abstract class WebViewApi {

        /**
         * Uses the runtime class, so log lines carry the concrete subclass name rather than
         * WebViewApi.
         */
        val tag: String = javaClass.simpleName

        /**
         * Cookieからセッション情報を取得するWebView用API処理をします。
         */
        suspend fun postBySession(call: Call<ResponseBody>): SystemTeregramResult<WebViewSessionInfo> {

            Logger.debug(tag, "start WebViewApi.postBySession start call:${call}")

            // When AppContext.context is null, the manager stays null, and the check below treats
            // that as no connection.
            val connectivityManager =
                AppContext.context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
            val hasInternet = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            // The comparison with true makes every null case count as offline: no context, no
            // active network, or no capabilities.
            if (hasInternet?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                val common = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end WebViewApi.postBySession error is : $common")
                return SystemTeregramResult.Failure(SystemCenterApiError.system(common))
            }

            return try {
                // execute() blocks until the response arrives, so it is moved off the caller's
                // dispatcher onto IO.
                val response = withContext(Dispatchers.IO) {
                    call.execute()
                }
                // Only exactly 302 is accepted. A 200, 301 or 307 response falls through to the
                // unknown-error Failure.
                val httpCode = response.raw().code
                Logger.debug(tag, "statusCode:$httpCode")

                // ステータスコードが302の場合にCookie情報を取得します。
                if (httpCode == 302) {

                    val responseHeaders = response.raw().headers

                    // OkHttp header lookup ignores case and returns the last value for the name,
                    // or null when the header is absent.
                    val location = responseHeaders["Location"]
                    Logger.debug(tag, "location:$location")

                    // "set-cookie"を取得します。
                    val cookieStrings = responseHeaders.values("set-cookie")
                    Logger.debug(tag, "setCookies count:${cookieStrings?.size}")

                    // locationからドメイン情報を取得し、URL形式の文字列にします。
                    val domainUrlString = try {
                        val uri = URI.create(location)
                        val host = uri.host!!
                        if (host.isBlank()) {
                            Logger.debug(tag, "URI.create is failed, uri=[$uri]")
                        }
                        val scheme = if (uri.scheme == "https") {
                            "https://"
                        } else {
                            ""
                        }
                        Logger.debug(tag, "URI.create is success, domainUrlString=[$scheme$host]")
                        "$scheme$host"
                    } catch (e: Exception) {
                        Logger.debug(tag, "URI.create is exception:$e, location=[$location]")
                        null
                    }

                    // "set-cookie"の中身が存在するかのチェックをします。
                    val validCookieStrings = mutableListOf<String>()
                    // HttpCookie.parse serves only as a filter. A header that throws or parses to
                    // an empty list is dropped, but a kept header is passed on as its raw string,
                    // not as the parsed cookie.
                    for (it in cookieStrings) {
                        val httpCookies = try {
                            HttpCookie.parse(it)
                        } catch (e: Exception) {
                            Logger.debug(tag, "HttpCookie.parse is exception:$e")
                            null
                        }
                        if (!httpCookies.isNullOrEmpty()) validCookieStrings.add(it)
                    }

                    // ドメイン情報とCookie情報からNanacoHttpCookieを生成します。
                    val cyvilixHttpCookies = validCookieStrings.map {
                        // A domain that could not be derived is passed as an empty string, so
                        // cookies are still built.
                        CyvilixHttpCookie(
                            domainUrlString ?: "",
                            it
                        )
                    }
                    Logger.debug(tag, "CyvilixHttpCookies count=[${cyvilixHttpCookies.size}]")

                    // URLを取得できた場合のみ返します。
                    if (location != null) {
                        // Success does not require any cookies: the list may be empty as long as
                        // Location exists.
                        val webViewSessionInfo = WebViewSessionInfo(ArrayList(cyvilixHttpCookies), location)
                        Logger.debug(
                            tag,
                            "end WebViewApi.postBySession success"
                        )
                        SystemTeregramResult.Success(webViewSessionInfo)
                    } else {
                        val common = SystemCenterApiError.system(SystemError.unknown)
                        Logger.debug(
                            tag,
                            "end WebViewApi.postBySession error is : $common"
                        )
                        SystemTeregramResult.Failure(common)
                    }
                } else {
                    val common = SystemCenterApiError.system(SystemError.unknown)
                    Logger.debug(tag, "end WebViewApi.postBySession error is : $common")
                    SystemTeregramResult.Failure(common)
                }
            } catch (e: CancellationException) {
                // CancellationException is an Exception subclass, so without this rethrow the
                // generic catch below would swallow cancellation and return a Failure instead.
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "ex:${e}")
                val result: SystemTeregramResult<WebViewSessionInfo> = when (e) {
                    is JSONException, is JsonParseException, is ParseException -> {
                        val common =
                            SystemCenterApiError.system(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        Logger.debug(
                            tag,
                            "end WebViewApi.postBySession error is : $common"
                        )
                        SystemTeregramResult.Failure(common)
                    }
                    else -> {
                        // Sorts the remaining exceptions into three categories. Retrofit's
                        // HttpException maps to converter failure. Connection, timeout, DNS, TLS
                        // handshake and other socket errors map to network failure. Anything else
                        // maps to other failure. ConnectException is itself a SocketException, so
                        // both land in the same category whatever their order.
                        val retrofitError = when (e) {
                            is HttpException -> RetrofitError.retrofitConverterFailed
                            is ConnectException,
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is SSLHandshakeException,
                            is SocketException -> RetrofitError.retrofitNetworksFailed
                            else -> RetrofitError.retrofitOtherFailed
                        }
                        val common = SystemCenterApiError.system(SystemError.retrofit(retrofitError))
                        Logger.debug(
                            tag,
                            "end WebViewApi.postBySession error is : $common"
                        )
                        SystemTeregramResult.Failure(common)
                    }
                }
                // Every branch of the when ends in a Failure, so the catch block never returns
                // Success.
                result
            }
        }
    }
