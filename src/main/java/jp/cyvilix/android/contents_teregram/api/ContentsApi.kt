/*
 * Runs a Retrofit call that returns a raw body and turns every outcome into a
 * ContentsTeregramResult. First it checks connectivity. Then it executes the call on the IO
 * dispatcher, checks the status code and body, and decodes the text as Shift_JIS. Exceptions are
 * mapped to SystemError values. Subclasses pass their own prepared Call to getInfo.
 */
package jp.cyvilix.android.contents_teregram.api

import appcontext.AppContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import retrofit2.HttpException
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import logging.Logger

abstract class ContentsApi {
    /**
     * The tag is the simpleName of the runtime subclass, so each subclass logs under its own name.
     */
    private val tag = javaClass.simpleName

    @Suppress("TooGenericExceptionCaught")
    suspend fun getInfo(call: Call<ResponseBody>): ContentsTeregramResult<String> {
        Logger.debug(tag, "start getInfo call:$call")
        // With no application context, networkInfo is null and the request is treated as offline.
        val context = AppContext.context
        val networkInfo = if (context != null) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
            connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork
            )
        } else {
            null
        }
        // Both no active network and a network without internet capability return
        // notConnectedToInternet without executing the call.
        if (networkInfo == null || !networkInfo.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ) {
            val result = jp.cyvilix.android.protocol.model
                .data_layer.entity.error.SystemError.business(BusinessError
                .notConnectedToInternet)
            Logger.debug(tag, "end error is : $result")
            return ContentsTeregramResult.Failure(result)
        }

        return try {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val response = withContext(Dispatchers.IO) {
                call.execute()
            }
            Logger.debug(tag, "response:$response")
            // Only exactly 200 counts as success, so 201 or 204 also become SystemError.unknown.
            val code = response.raw().code
            val body = response.body()
            val result = when {
                code != 200 -> {
                    val result = jp.cyvilix.android.protocol.model
                        .data_layer.entity.error.SystemError.unknown
                    Logger.debug(tag, "end error is : $result")
                    ContentsTeregramResult.Failure(result)
                }
                body == null -> {
                    val result = jp.cyvilix.android.protocol.model
                        .data_layer.entity.error.SystemError.unknown
                    Logger.debug(tag, "end error is : $result")
                    ContentsTeregramResult.Failure(result)
                }
                else -> {
                    // bytes() reads the whole body into memory and interprets it as Shift_JIS. The
                    // UTF-8 encode and decode that follow give back that same String.
                    val result = String(body.bytes(), charset("shift-jis"))
                        .toByteArray(Charsets.UTF_8)
                        .decodeToString()
                    Logger.debug(tag, "end success is : $result")
                    ContentsTeregramResult.Success(result)
                }
            }
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.error(tag, "Exception: $e")
            val error = when (e) {
                is HttpException -> {
                    jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError.retrofit(
                        RetrofitError.retrofitConverterFailed)
                }
                is ConnectException,
                is SocketTimeoutException,
                is UnknownHostException,
                is SSLHandshakeException,
                is SocketException
                -> {
                    jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError.retrofit(
                        RetrofitError.retrofitNetworksFailed)
                }
                is InterruptedIOException -> {
                    jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError.retrofit(
                        RetrofitError.retrofitOtherFailed)
                }
                else -> {
                    jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError.retrofit(
                        RetrofitError.retrofitOtherFailed)
                }
            }
            Logger.debug(tag, "end error is : $error")
            ContentsTeregramResult.Failure(error)
        }
    }

}
