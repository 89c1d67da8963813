/*
 * Fetches the point-exchange promotion JSON through the Retrofit service and parses it with Gson
 * on the IO dispatcher. It returns only the ads whose display window contains the current time,
 * sorted by order. The service field must be assigned before the first call. Failures from getInfo
 * pass through unchanged, while a parse failure or an unparsable window bound becomes a
 * jsonAnalysisError failure.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.util.Date

import jp.cyvilix.android.common.utils.NullableTypAdapterFactory
import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import util.CalendarUtils
import logging.Logger

class PromotionMessagePointExchangeImpl : ContentsApi(), PromotionMessagePointExchange {
    /**
     * Must be assigned before getPromotionMessageForPointExchange runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: PromotionMessagePointExchangeService
    private val tag = PromotionMessagePointExchangeImpl::class.java.simpleName

    override suspend fun getPromotionMessageForPointExchange(): ContentsTeregramResult<MemberAppealPromotionAdForPointExchangeResponse> {
        Logger.debug(tag, "start PromotionMessagePointExchangeImpl.getPromotionMessageForPointExchange")
        val call = service.getPromotionMessageForPointExchange()
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")

        // getInfo, inherited from ContentsApi, executes the call and yields either Success with
        // the body data or Failure with an error.
        when (val result = getInfo(call)) {
            is ContentsTeregramResult.Success -> {
                val converted = try {
                    withContext(Dispatchers.IO) {
                        GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory()).create().fromJson<MemberAppealPromotionAdForPointExchangeResponse>(
                            result.data,
                            object : TypeToken<MemberAppealPromotionAdForPointExchangeResponse>() {}.type
                        )
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that a cancelled coroutine is not reported as a
                    // JSON error.
                    if (e is CancellationException) throw e
                    null
                }
                if (converted == null) {
                    val error = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                    Logger.debug(tag, "end PromotionMessagePointExchangeImpl.getPromotionMessageForPointExchange error is : $error")
                    return ContentsTeregramResult.Failure(error)
                } else {
                    // 表示可能期間から表示する広告を抽出
                    val filterList = mutableListOf<PromotionAdForPointExchange>()
                    converted.payload.items.forEach {
                        val now = Date()
                        // The return exits the whole function from inside the inline forEach, so
                        // one bad from or to string fails the entire response rather than skipping
                        // that ad.
                        val from = CalendarUtils.parse(it.from, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        val to = CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))
                        // Both bounds are inclusive, and now is sampled for each item, so each ad
                        // is checked against its own instant.
                        if (now >= from && now <= to) {
                            filterList.add(it)
                        }
                    }
                    // 表示順で並び替え
                    val layout = converted.payload
                    // Replaces the payload list in place, so the returned object carries the
                    // filtered list; sortedBy is stable, so orders 3, 1, 1 become 1, 1, 3 with the
                    // two 1s kept in input order.
                    layout.items = filterList.sortedBy { it.order }
                    Logger.debug(tag, "end PromotionMessagePointExchangeImpl.getPromotionMessageForPointExchange success $converted")
                    return ContentsTeregramResult.Success(converted)
                }
            }

            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end PromotionMessagePointExchangeImpl.getPromotionMessageForPointExchange error $result")
                return ContentsTeregramResult.Failure(result.error)
            }
        }
    }
}
