/*
 * Fetches the application version document over Retrofit and turns it into an
 * ApplicationVersionResponse. The service builds the call and the inherited getInfo runs it. A
 * failure from getInfo is passed straight back. On success the body text is parsed with Gson on
 * the Default dispatcher. Any parse exception becomes a system-inside JSON analysis error, while
 * coroutine cancellation is rethrown.
 */
package jp.cyvilix.android.contents_teregram.api.application_version

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import jp.cyvilix.android.common.utils.NullableTypAdapterFactory
import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class ApplicationVersionImpl : ContentsApi(), ApplicationVersion {

    private val tag: String = ApplicationVersionImpl::class.java.simpleName

    /**
     * Must be assigned before getApplicationVersionInfo is called; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ApplicationVersionService

    override suspend fun getApplicationVersionInfo(): ContentsTeregramResult<ApplicationVersionResponse> {
        Logger.debug(tag, "start ApplicationVersion.getApplicationVersionInfo Impl" + "getApplicationVersionInfo")
        val call = service.getApplicationVersionInfo()
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")

        val result = getInfo(call)

        // Only a Failure leaves early here, so below this point result is treated as a Success and
        // its data is read.
        when (result) {
            is ContentsTeregramResult.Success -> {}
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end ApplicationVersion.getApplicationVersionInfo error " + result)
                return ContentsTeregramResult.Failure(result.error)
            }
        }

        return try {
            val applicationVersionResponse = withContext(Dispatchers.Default) {
                val type = object : TypeToken<ApplicationVersionResponse>() {}.type
                val gsonBuilder = GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory())
                val gson = gsonBuilder.create()
                gson.fromJson<ApplicationVersionResponse>(result.data, type)
            }
            Logger.debug(tag, "end ApplicationVersion.getApplicationVersionInfo success " + applicationVersionResponse)
            ContentsTeregramResult.Success(applicationVersionResponse)
        } catch (e: Exception) {
            // Cancellation must reach the caller rather than be reported as a JSON error, or the
            // coroutine would not stop.
            if (e is CancellationException) throw e
            val result = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
            Logger.debug(tag, "end ApplicationVersion.getApplicationVersionInfo error is : $result")
            ContentsTeregramResult.Failure(result)
        }
    }
}
