/*
 * Gets web view session data by posting a Retrofit call and reading the 302 redirect it answers
 * with: the Location header becomes the target URL and the Set-Cookie headers become cookies.
 * getSessionData hands off to fetchSessionData, which puts the OTP in OtpStore, builds the call,
 * checks connectivity and runs the call on the IO dispatcher. handleResponse then parses the
 * redirect, and handleException turns thrown exceptions into error results. The service field is
 * lateinit, so it must be assigned before getSessionData runs. Missing connectivity, responses
 * that are not redirects, and exceptions from executing or parsing the call come back as Failure
 * values, while coroutine cancellation is rethrown.
 */
package jp.cyvilix.android.system_teregram.api.session

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appcontext.AppContext
import com.google.gson.JsonParseException
import credential.OtpStore
import retrofit2.HttpException
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemCenterApiError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.protocol.webview.CyvilixHttpCookie
import jp.cyvilix.android.protocol.webview.WebViewSessionInfo
import jp.cyvilix.android.system_teregram.api.WebViewApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Response
import java.net.ConnectException
import java.net.HttpCookie
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

internal class SessionImpl : WebViewApi(), Session {

    /**
     * Only the entry and exit messages of getSessionData log under this tag; the other messages
     * log under tag.
     */
    private val tagSession: String = SessionImpl::class.java.simpleName

    /**
     * Retrofitサービスのインスタンス
     */
    lateinit var service: SessionService

    /**
     * Returns fetchSessionData's result unchanged; the also block only logs it, whether it is a
     * success or a failure.
     */
    override suspend fun getSessionData(otp: String): SystemTeregramResult<WebViewSessionInfo> =
        fetchSessionData(otp).also {
        Logger.debug(tagSession, "end SessionImpl.getSessionData success result:${it}")
    }

    private suspend fun fetchSessionData(otp: String): SystemTeregramResult<WebViewSessionInfo> {
        Logger.debug(tagSession, "start SessionImpl.getSessionData otp:***")

        // sessionData() takes no arguments, so the OTP reaches the request only through the shared
        // OtpStore, which is set here before the call is built and executed.
        OtpStore.otp = otp
        // This only builds the call; it is not sent until execute, so request() can be logged
        // before the network is checked.
        val apiCall = service.sessionData()
        Logger.debug(tag, "[server access]request info (請求先URL):${apiCall.request().url}")
        Logger.debug(tag, "[server access]request info (cookie文字列):***")
        Logger.debug(tag, "start WebViewApi.postBySession start call:${apiCall}")

        // With no AppContext.context there is no ConnectivityManager to ask, so this returns the
        // same notConnectedToInternet failure as having no network.
        val cm =
            AppContext.context?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager } ?: run {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end WebViewApi.postBySession error is : $error")
                return SystemTeregramResult.Failure(SystemCenterApiError.system(error))
            }

        // When there is no active network, getNetworkCapabilities gives null, the comparison
        // against true fails, and a failure is returned without sending anything.
        if (cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) != true) {
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end WebViewApi.postBySession error is : $error")
            return SystemTeregramResult.Failure(SystemCenterApiError.system(error))
        }

        return try {
            // execute blocks, so it runs on Dispatchers.IO. handleResponse runs inside the same
            // try, so an exception it throws also goes to handleException.
            withContext(Dispatchers.IO) { apiCall.execute() }
                .let(this::handleResponse)
        }
        catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working instead of reporting it as a
            // Failure.
            if (e is CancellationException) throw e
            return handleException(e)
        }
    }

    /**
     * Reads the raw OkHttp response because only its status code and headers matter here; the body
     * is never read.
     */
    private fun handleResponse(response: Response<ResponseBody>):
            SystemTeregramResult<WebViewSessionInfo> {
        val okHttpResponse = response.raw()

        Logger.debug(tag, "statusCode:${okHttpResponse.code}")

        // only a redirect carries the session location and cookies
        if (okHttpResponse.code != 302) {
            return unknownFailure()
        }

        val headers = okHttpResponse.headers

        Logger.debug(tag, "headers:${headers.names()}")

        // OkHttp matches header names case-insensitively and gives the last value, or null when
        // there is none; a null location ends in unknownFailure further down.
        val location = headers["Location"]

        Logger.debug(tag, "location:$location")

        val setCookies = headers.values("set-cookie").also {
            Logger.debug(tag, "setCookies:***(count=${it.size})")
        }

        val domainUrl = try {
            val uri = URI.create(location)

            uri.host!!.let {
                if (it.isBlank()) {
                    Logger.debug(tag, "URI.create is failed, uri=[$uri]")
                }

                val protocol = if (uri.scheme == "https") "https://" else ""

                val domainUrlString = "${protocol}${it}"

                Logger.debug(tag, "URI.create is success, domainUrlString=[$domainUrlString]")

                domainUrlString
            }
        } catch (e: Exception) {
            Logger.debug(tag, "URI.create is exception:$e, location=[$location]")
            null
        }

        // Keeps each header string that HttpCookie.parse accepts with at least one cookie, then
        // passes the unparsed string on. domainUrl is replaced by an empty string when it is null.
        val cookies = setCookies.filter {
            val httpCookies = try {
                HttpCookie.parse(it)
            } catch (ex: Exception) {
                Logger.debug(tag, "HttpCookie.parse is exception:${ex.javaClass.simpleName}, cookieString=[***]")
                null
            }
            httpCookies.isNullOrEmpty().not()
        }.map {
            CyvilixHttpCookie(domainUrl.orEmpty(), it)
        }.also {
            Logger.debug(tag, "CyvilixHttpCookies=[***](count=${it.size})")
        }

        // The cookies are copied into a new ArrayList; a missing Location discards them and fails.
        return location?.let {
            WebViewSessionInfo(ArrayList(cookies), location).also {
                Logger.debug(tag, "end WebViewApi.postBySession success webViewSessionInfo: location=$location, cookies=***")
            }.let { SystemTeregramResult.Success(it) }
        } ?: unknownFailure()
    }

    /**
     * Used both for a status other than 302 and for a 302 that has no Location header.
     */
    private fun unknownFailure(): SystemTeregramResult<WebViewSessionInfo> = SystemError.unknown
        .run(SystemCenterApiError::system)
        .run {
            Logger.debug(tag, "end WebViewApi.postBySession error is : $this")
            SystemTeregramResult.Failure(this)
        }

    private fun handleException(e: Exception): SystemTeregramResult<WebViewSessionInfo> {
        Logger.error(tag, "ex:${e}")

        // Parse errors are checked first, so they map to jsonAnalysisError before the Retrofit
        // mapping below.
        if (e is JSONException || e is JsonParseException || e is ParseException) {
            return SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                .run(SystemCenterApiError::system)
                .run {
                    Logger.debug(tag, "end WebViewApi.postBySession error is : $this")
                    SystemTeregramResult.Failure(this)
                }
        }

        // For example, a failed DNS lookup raises UnknownHostException and maps to
        // retrofitNetworksFailed. An exception not listed here, such as an IllegalStateException,
        // falls through to retrofitOtherFailed.
        when (e) {
            is HttpException -> RetrofitError.retrofitConverterFailed
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException,
            is SSLHandshakeException,
            is SocketException -> RetrofitError.retrofitNetworksFailed
            else -> RetrofitError.retrofitOtherFailed
        }.let(SystemError::retrofit).run(SystemCenterApiError::system).run {
            Logger.debug(tag, "end WebViewApi.postBySession error is : $this")
            return SystemTeregramResult.Failure(this)
        }
    }
}
