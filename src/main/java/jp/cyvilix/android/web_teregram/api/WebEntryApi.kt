/*
 * Sends a prepared Retrofit call whose body is a list of CSV lines, and turns the outcome into a
 * WebTeregramResult. postByCsv first checks that the active network can reach the internet. It
 * then runs the call on the IO dispatcher. For an HTTP 200 reply it reads the result code in the
 * header line, and for code 100 it also reads the detail line, mapping each case to success, a
 * server error or a system error. Failures that are not cancellation are caught and sorted into
 * Retrofit error kinds, so callers get a Failure rather than an exception.
 */
package jp.cyvilix.android.web_teregram.api

import appcontext.AppContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import retrofit2.Call
import retrofit2.HttpException
import jp.cyvilix.android.protocol.model.data_layer.entity.error.BusinessError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.ErrorType
import jp.cyvilix.android.protocol.model.data_layer.entity.error.RetrofitError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.WebCenterApiError
import jp.cyvilix.android.web_teregram.common.WebTeregramResult
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import logging.Logger
import kotlinx.coroutines.Dispatchers

abstract class WebEntryApi {
    /**
     * Logging tag taken from the runtime class, so each subclass logs under its own simple name.
     */
    private val tag = javaClass.simpleName

    /**
     * Suspends while the call runs. The passed errorType is copied into every server error built
     * here, so callers can tell which API failed. The Call is executed synchronously here, so a
     * given Call instance can be passed in only once.
     */
    suspend fun postByCsv(
        call: Call<List<String>>,
        errorType: ErrorType,
    ): WebTeregramResult<List<String>> {
        Logger.debug(tag, "start WebEntryApi.postByCsv call:$call,errorType:$errorType")
        // A null application context is handled like a missing connection, in the else branch at
        // the end.
        val context = AppContext.context
        if (context != null) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val nc = connectivityManager.getNetworkCapabilities(network)
            // With no active network, getNetworkCapabilities yields null, and the null-safe
            // comparison then gives false rather than throwing.
            val connected = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            if (connected.not()) {
                val error = SystemError.business(BusinessError.notConnectedToInternet)
                Logger.debug(tag, "end error is : $error")
                return WebTeregramResult.Failure(WebCenterApiError.system(error))
            }

            try {
                // call.execute() blocks the thread, so it is moved to Dispatchers.IO to keep the
                // caller's thread free.
                val response = withContext(Dispatchers.IO) {
                    call.execute()
                }

                Logger.debug(tag, "response:$response")
                // A null body becomes an empty list, so it takes the same csvAnalysisError path as
                // an empty reply.
                val responseBody = response.body() ?: listOf()
                val statusCode = response.raw().code
                Logger.debug(tag, "statusCode:$statusCode")
                Logger.debug(tag, "responseBody:$responseBody")
                // Only status 200 has its CSV parsed. Any other status code ends in
                // retrofitOtherFailed without reading the body.
                when (statusCode) {
                    HTTP_STATUS_OK -> {
                        if (responseBody.isEmpty()) {
                            return WebTeregramResult.Failure(
                                WebCenterApiError.system(
                                    SystemError.systemInside(SystemInsideError.csvAnalysisError).also {
                                        Logger.debug(tag, "end error is : $it")
                                    }
                                )
                            )
                        }
                        // The first CSV line is the header; its 11th column holds the result code.
                        val headerList = responseBody[0].split(",")
                        // A header with fewer than 11 comma-separated fields has no result code,
                        // so it is reported as a CSV analysis error instead of indexing past the
                        // end.
                        if (headerList.size < 11) {
                            return WebTeregramResult.Failure(
                                WebCenterApiError.system(
                                    SystemError.systemInside(SystemInsideError.csvAnalysisError).also {
                                        Logger.debug(tag, "end error is : $it")
                                    }
                                )
                            )
                        }
                        val headerMessageCode = headerList[10]
                        when (headerMessageCode) {
                            RESULT_OK -> {
                                // Success needs at least one line after the header. For example, a
                                // body of just one header line with code 000 is treated as a CSV
                                // analysis error, while two or more lines return the whole list,
                                // header included.
                                if (responseBody.size > 1) {
                                    Logger.debug(tag, "end success responseBody : $responseBody")
                                    return WebTeregramResult.Success(responseBody)
                                } else {
                                    return WebTeregramResult.Failure(
                                        WebCenterApiError.system(
                                            SystemError.systemInside(SystemInsideError.csvAnalysisError).also {
                                                Logger.debug(tag, "end error is : $it")
                                            }
                                        )
                                    )
                                }
                            }

                            // These codes carry no detail line to parse, so the server error holds
                            // only the header code, with empty detail codes.
                            RESULT_ERROR,
                            RESULT_INTERNAL,
                            RESULT_AGENT,
                            RESULT_OTHER_AGENT,
                            RESULT_OTHER_AGENT_DIRECT,
                            "901",
                            "902",
                            RESULT_REQUEST,
                                -> {
                                val serverError = WebCenterApiError.server(
                                    type = errorType,
                                    headerErrorCode = headerMessageCode,
                                    errorCode_ = "",
                                    subErrorCode = "",
                                    subErrorCode2 = "",
                                ).also {
                                    Logger.debug(tag, "end error is : $it")
                                }
                                return WebTeregramResult.Failure(serverError)
                            }

                            RESULT_UNAVAILABLE -> {
                                // The detail comes from the second CSV line, which must have at
                                // least 9 fields. Fields 2, 7 and 8 become the error code and the
                                // two sub-codes. If the body has only the header line, indexing
                                // [1] throws, and the catch below maps that to
                                // retrofitOtherFailed.
                                val detailList = responseBody[1].split(",")
                                if (detailList.size < 9) {
                                    return WebTeregramResult.Failure(
                                        WebCenterApiError.system(
                                            SystemError.systemInside(SystemInsideError.csvAnalysisError)
                                                .also {
                                                    Logger.debug(tag, "end error is : $it")
                                                }
                                        )
                                    )
                                }
                                val detailMessageCode = detailList[2]
                                val detailCode1 = detailList[7]
                                val detailCode2 = detailList[8]
                                val serverError = WebCenterApiError.server(
                                    type = errorType,
                                    headerErrorCode = headerMessageCode,
                                    errorCode_ = detailMessageCode,
                                    subErrorCode = detailCode1,
                                    subErrorCode2 = detailCode2,
                                ).also {
                                    Logger.debug(tag, "end error is : $it")
                                }
                                return WebTeregramResult.Failure(serverError)
                            }
                        }
                        // A header code that matches none of the branches above falls through to
                        // here and is reported with the placeholder code RESULT_UNKNOWN.
                        Logger.debug(tag, "end error is ネットワーク未知エラー")
                        return WebTeregramResult.Failure(
                            WebCenterApiError.server(
                                type = errorType,
                                headerErrorCode = RESULT_UNKNOWN,
                                errorCode_ = "",
                                subErrorCode = "",
                                subErrorCode2 = "",
                            )
                        )
                    }

                    else -> {
                        // Reached for every non-200 status, whatever the body contains.
                        Logger.debug(tag, "end error is RetrofitError.retrofitOtherFailed")
                        return WebTeregramResult.Failure(
                            WebCenterApiError.system(
                                SystemError.retrofit(
                                    RetrofitError.retrofitOtherFailed,
                                )
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still cancels normally instead of
                // being turned into a Failure.
                if (e is CancellationException) throw e
                Logger.error(tag, "Exception: $e")
                // Branch order matters. SocketTimeoutException is a subclass of
                // InterruptedIOException, so it is tested first and counts as a network failure,
                // and ConnectException is a subclass of SocketException. Any other exception,
                // including parsing errors thrown above, becomes retrofitOtherFailed.
                val error = when (e) {
                    is HttpException -> SystemError.retrofit(RetrofitError.retrofitConverterFailed)
                    is ConnectException -> SystemError.retrofit(RetrofitError.retrofitNetworksFailed)
                    is SocketTimeoutException -> SystemError.retrofit(RetrofitError.retrofitNetworksFailed)
                    is UnknownHostException -> SystemError.retrofit(RetrofitError.retrofitNetworksFailed)
                    is SSLHandshakeException -> SystemError.retrofit(RetrofitError.retrofitNetworksFailed)
                    is SocketException -> SystemError.retrofit(RetrofitError.retrofitNetworksFailed)
                    is InterruptedIOException -> SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                    else -> SystemError.retrofit(RetrofitError.retrofitOtherFailed)
                }
                Logger.debug(tag, "end error is : $error")
                return WebTeregramResult.Failure(
                    WebCenterApiError.system(
                        error
                    )
                )
            }
        } else {
            val error = SystemError.business(BusinessError.notConnectedToInternet)
            Logger.debug(tag, "end error is : $error")
            return WebTeregramResult.Failure(WebCenterApiError.system(error))
        }
    }

    /**
     * Result codes read from the CSV header, compared as strings, so a value such as "000" must
     * match exactly with its leading zeros.
     */
    private companion object {
        private const val RESULT_OK = "000"
        private const val RESULT_UNAVAILABLE = "100"
        private const val RESULT_ERROR = "811"
        private const val RESULT_INTERNAL = "812"
        private const val RESULT_AGENT = "880"
        private const val RESULT_OTHER_AGENT = "889"
        private const val RESULT_OTHER_AGENT_DIRECT = "899"
        /**
         * Never compared with the header; only set on errors built when the header code matches
         * none of the known codes.
         */
        private const val RESULT_UNKNOWN = "###"
        private const val RESULT_REQUEST = "999"

        /**
         * The only HTTP status whose body is parsed.
         */
        private const val HTTP_STATUS_OK = 200
    }
}
