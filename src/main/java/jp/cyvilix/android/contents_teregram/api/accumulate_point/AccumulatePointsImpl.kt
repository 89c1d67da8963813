/*
 * Fetches the point-accumulation info through the Retrofit service, runs the call through the
 * inherited getInfo, and parses a success body into a MemberAppealAccumulatePointsResponse.
 * Campaign items are kept only while the current time lies inside their from/to window. Campaign,
 * alliance and exchange-point lists are then sorted by order. A parse failure becomes a Failure
 * with jsonAnalysisError, and upstream failures pass through carrying their own error.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.common.utils.GsonUtils
import util.CalendarUtils
import logging.Logger
import java.util.Date

class AccumulatePointsImpl : ContentsApi(), AccumulatePoints {
    private val tag: String = AccumulatePointsImpl::class.java.simpleName
    /**
     * Must be assigned before getAccumulatePointsInfo runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: AccumulatePointsService

    override suspend fun getAccumulatePointsInfo(): ContentsTeregramResult<MemberAppealAccumulatePointsResponse> {
        Logger.debug(tag, "start AccumulatePointsImpl.getAccumulatePointsInfo")

        val call = service.getAccumulatePointsInfo()

        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)

        val result = getInfo(call)

        when (result) {
            is ContentsTeregramResult.Success -> {
                // This shadows the outer result, so from here on it is the parsed response. A body
                // that cannot be parsed ends the call with a Failure instead of throwing.
                val result = try {
                    GsonUtils.jsonToBean<MemberAppealAccumulatePointsResponse>(result.data)
                } catch (e: Exception) {
                    val inside = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                    Logger.debug(tag, "end AccumulatePointsImpl.getAccumulatePointsInfo error is : " + inside)
                    return ContentsTeregramResult.Failure(inside)
                }

                // 表示期間内のキャンペーンに限定、並べ替え
                result.payload.campaign.items = result.payload.campaign.items
                        .filter { it ->
                            val now = Date()
                            // Both bounds are inclusive, so an item whose to equals now is still
                            // shown. A date that cannot be parsed returns a Failure from the whole
                            // method rather than just dropping that item. Example: in-window
                            // orders 3, 1, 2 come out as 1, 2, 3.
                            now >= (CalendarUtils.parse(it.from, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) && now <= (CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                        }.sortedBy { it -> it.order }

                result.payload.alliance.items = result.payload.alliance.items
                        .sortedBy { it -> it.order }
                result.payload.exchangePoint.items = result.payload.exchangePoint.items
                        .sortedBy { it -> it.order }

                Logger.debug(tag, "end AccumulatePointsImpl.getAccumulatePointsInfo success " + result)
                return ContentsTeregramResult.Success(result)
            }
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end AccumulatePointsImpl.getAccumulatePointsInfo error " + result)
                return ContentsTeregramResult.Failure(result.error)
            }
        }
    }
}
