/*
 * Loads charge promotions: it builds the call from the Retrofit service, hands it to the inherited
 * getInfo, parses the returned JSON with Gson, then keeps only the items active now and sorts them
 * by order. A Failure from getInfo is passed on unchanged. A parse error, or an item date that
 * cannot be parsed, becomes a jsonAnalysisError Failure. The service field has to be assigned
 * before the first call.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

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
import java.util.Date
import util.CalendarUtils
import logging.Logger

class PromotionMessageChargeImpl: ContentsApi(), PromotionMessageCharge {

    private val tag = PromotionMessageChargeImpl::class.java.simpleName

    /**
     * Must be assigned before getPromotionMessageForCharge runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: PromotionMessageChargeService

    override suspend fun getPromotionMessageForCharge(
    ): ContentsTeregramResult<MemberAppealPromotionAdForChargeResponse> {
        Logger.debug(tag, "start PromotionMessageChargeImpl.getPromotionMessageForCharge")

        val apiCall = service.getPromotionMessageForCharge()
        Logger.debug(tag, "[server access]request info (請求先URL):${apiCall.request().url}")
        when (val result = getInfo(apiCall)) {
            is ContentsTeregramResult.Success -> {
                val json = result.data
                // Parsing runs on the IO dispatcher. Gson returns null for empty input, which is
                // turned into an exception so it fails the same way as malformed JSON.
                val response = try {
                    withContext(Dispatchers.IO) {
                        val type = object :
                            TypeToken<MemberAppealPromotionAdForChargeResponse>() {}.type
                        GsonBuilder()
                            .registerTypeAdapterFactory(NullableTypAdapterFactory())
                            .create().fromJson<MemberAppealPromotionAdForChargeResponse>(
                                json, type
                            ) ?: throw IllegalStateException("empty response")
                    }
                } catch (e: Exception) {
                    // Rethrown so coroutine cancellation still propagates instead of being
                    // reported as a parse failure.
                    if (e is CancellationException) throw e
                    val error = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                    Logger.debug(tag, "end PromotionMessageChargeImpl.getPromotionMessageForCharge error is : $error")

                    return ContentsTeregramResult.Failure(error)
                }
                // Keep only items whose display period contains the current time, ordered by their order value
                response.payload.charge.items = response.payload.charge.items.filter {
                    val now = Date()
                    // Because filter is inline, this return leaves the whole method, so one bad
                    // from or to date fails the call rather than dropping that item. Both bounds
                    // are inclusive.
                    now >= (CalendarUtils.parse(it.from, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) &&
                        now <= (CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                }.sortedBy { it.order }

                // Example: active items with order 3 and 1 come out as 1 then 3. sortedBy is
                // stable, so items with equal order keep the server's order.
                Logger.debug(tag, "end PromotionMessageChargeImpl.getPromotionMessageForCharge success $response")

                return ContentsTeregramResult.Success(response)
            }
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end PromotionMessageChargeImpl.getPromotionMessageForCharge error $result")

                return ContentsTeregramResult.Failure(result.error)
            }
        }
    }
}
