/*
 * Fetches popup ads through the Retrofit service, parses the JSON body, and keeps only ads whose
 * delivery window contains the current time. The inherited getInfo runs the call, and any failure
 * from it is passed through unchanged. A parse error or an unparsable from/to date becomes a JSON
 * analysis system error. The remaining ads are written back into the parsed payload, with priority
 * ads first.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad

import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.common.utils.GsonUtils
import java.util.Date
import util.CalendarUtils
import logging.Logger

/**
 * Api.PopupAd の実装クラス.
 */
class PopupAdImpl : ContentsApi(), PopupAd {

    private val tag = this.javaClass.simpleName

    /**
     * Must be assigned before getPopupAd is called, or reading it throws.
     */
    lateinit var service: PopupAdService

    /**
     * ポップアップ広告を取得して返すメソッド.
     * 配信期間内の広告のみを、優先表示フラグ・ID順に並べて返す.
     */
    override suspend fun getPopupAd(): ContentsTeregramResult<MemberAppealPopupAdResponse> {
        Logger.debug(tag, "start ${this.javaClass.simpleName}.getNewNoticeInfo")

        val api = service.getPopupAd()

        Logger.debug(tag, "[server access]request info (請求先URL):${api.request().url}")

        // APIを実行して結果を受け取る
        val apiResultData: ContentsTeregramResult<String> = getInfo(api)

        when (apiResultData) {
            is ContentsTeregramResult.Success -> {
                val info = try {
                    GsonUtils.jsonToBean<MemberAppealPopupAdResponse>(apiResultData.data)
                } catch (e: Exception) {
                    val error = SystemError.systemInside(
                        SystemInsideError.jsonAnalysisError
                    )
                    Logger.debug(tag, "end ${this.javaClass.simpleName}.getNewNoticeInfo error is : $error")

                    return ContentsTeregramResult.Failure(error)
                }

                // A date parse failure returns from getPopupAd itself, so one bad date fails the
                // whole response rather than dropping that ad. Both bounds are inclusive, and the
                // current time is read again for each item.
                val itemList = info.payload.items.filter { item ->
                    val now = Date()
                    now >= (CalendarUtils.parse(item.from, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError))) &&
                            now <= (CalendarUtils.parse(item.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                }

                // Sorting on the negated flag puts true first, and ids compare as strings. For
                // example, ids "2" (not priority), "3" and "1" (both priority) end up in the order
                // "1", "3", "2".
                info.payload.items = itemList.sortedWith(
                    compareBy<PopupAdResponse> { !it.priority }
                        .thenBy { it.id }
                )

                Logger.debug(tag, "end ${this.javaClass.simpleName}.getPopupAd success $info")
                return ContentsTeregramResult.Success(info)
            }
            is ContentsTeregramResult.Failure -> {
                // エラーハンドリング
                Logger.debug(tag, "end ${this.javaClass.simpleName}.getNewNoticeInfo error $apiResultData")
                return ContentsTeregramResult.Failure(apiResultData.error)
            }
        }
    }
}
