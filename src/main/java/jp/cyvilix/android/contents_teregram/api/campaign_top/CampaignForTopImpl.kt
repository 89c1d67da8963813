/*
 * Fetches the banner JSON through the Retrofit service, parses it with Gson, and keeps only the
 * items whose from–to window contains the current time, ordered by their order field. The service
 * field is lateinit, so it must be assigned before getCampaignForTop is called. A failure from
 * getInfo is passed on with the same error. A parse error, or an unparseable date in any item,
 * becomes a jsonAnalysisError failure.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top

import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.common.utils.GsonUtils
import util.CalendarUtils
import logging.Logger
import java.util.Date

class CampaignForTopImpl : ContentsApi(), CampaignForTop {
    private val tag = this.javaClass.simpleName

    /**
     * Must be set before the first call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CampaignForTopService

    @Suppress("TooGenericExceptionCaught")
    override suspend fun getCampaignForTop(): ContentsTeregramResult<MemberAppealCampaignBannerForTopResponse> {
        // 入口処理
        Logger.debug(tag, "start CampaignForTopImpl.getCampaignForTop")
        // リクエスト生成
        val request = service.getCampaignForTop()
        Logger.debug(tag, "[server access]request info (請求先URL):${request.request().url}")
        // リクエストを実行
        val response = getInfo(request)
        val result = when (response) {
            is ContentsTeregramResult.Success -> {
                // JSON解析に失敗した場合のみエラーを返す
                val memberAppealCampaignBannerForTopResponse = try {
                    val responseJson = response.data
                    GsonUtils.jsonToBean<MemberAppealCampaignBannerForTopResponse>(responseJson)
                } catch (e: Exception) {
                    val error = SystemError.systemInside(
                        SystemInsideError.jsonAnalysisError
                    )
                    Logger.debug(tag, "end CampaignForTopImpl.getCampaignForTop error is : $error")
                    return ContentsTeregramResult.Failure(error)
                }

                // 画面表示用に期間外のデータを除外
                val payload: MemberAppealCampaignBannerForTopResponseItems =
                    memberAppealCampaignBannerForTopResponse.payload
                val items: List<PayloadResponse> = payload.items
                val sortedItems =
                    items.filter {
                        // A new Date() is taken for each item, so items checked near a window edge
                        // may be compared against slightly different times.
                        val nowDate = Date()
                        // The return inside each elvis exits getCampaignForTop itself, so one item
                        // with an unparseable from or to date fails the whole response rather than
                        // just dropping that item. Both bounds are inclusive: an item with from
                        // 10:00 and to 12:00 is kept at exactly 12:00.
                        nowDate >= (CalendarUtils.parse(it.from, "yyyy/MM/dd HH:mm:ss Z")
                            ?: return ContentsTeregramResult.Failure(
                                SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                            )) &&
                                nowDate <= (CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z")
                                    ?: return ContentsTeregramResult.Failure(
                                        SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                                    ))
                    }.sortedBy { it.order }
                // Replaces the list on the parsed object, so the returned response carries only
                // the filtered, sorted items.
                payload.items = sortedItems
                // 出口処理
                Logger.debug(
                    tag,
                    "end CampaignForTopImpl.getCampaignForTop success $memberAppealCampaignBannerForTopResponse"
                )
                ContentsTeregramResult.Success(memberAppealCampaignBannerForTopResponse)
            }
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end CampaignForTopImpl.getCampaignForTop error $response")
                ContentsTeregramResult.Failure(response.error)
            }
        }

        return result
    }
}
