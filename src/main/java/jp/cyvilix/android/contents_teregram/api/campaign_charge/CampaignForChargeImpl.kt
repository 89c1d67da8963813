/*
 * Fetches the charge campaign banner JSON through the Retrofit service and turns it into a
 * response object with Gson. It then keeps only the banners whose from/to window contains the
 * device's current time, sorted by order. The HTTP step runs through the inherited getInfo, which
 * yields Success with the raw data or Failure with an error. The auto-charge and base lists are
 * filtered the same way and written back into the parsed object, which is then returned.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

import java.util.Date
import jp.cyvilix.android.contents_teregram.api.ContentsApi
import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.SystemInsideError
import jp.cyvilix.android.common.utils.GsonUtils
import util.CalendarUtils
import logging.Logger

class CampaignForChargeImpl : ContentsApi(), CampaignForCharge {
    /**
     * Must be assigned before getCampaignForCharge is called; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: CampaignForChargeService

    private val tag = "CampaignForChargeImpl"

    override suspend fun getCampaignForCharge(): ContentsTeregramResult<MemberAppealCampaignBannerForChargeResponse> {
        Logger.debug(tag, "start CampaignForChargeImpl.getCampaignForCharge")
        val call = service.getCampaignForCharge()
        Logger.debug(tag, "[server access]request info (請求先URL):" + call.request().url)
        // サーバーへアクセスする
        return when (val response = getInfo(call)) {
            // 通信に成功した場合
            is ContentsTeregramResult.Success -> {
                // Any exception while parsing becomes a jsonAnalysisError failure, and the return
                // inside catch exits the whole function rather than the try expression.
                val info: MemberAppealCampaignBannerForChargeResponse = try {
                    GsonUtils.jsonToBean(response.data)
                } catch (e: Exception) {
                    val error = SystemError.systemInside(SystemInsideError.jsonAnalysisError)
                    Logger.debug(tag, "end CampaignForChargeImpl.getCampaignForCharge" + " error is : " + error)
                    return ContentsTeregramResult.Failure(error)
                }
                //-----絞り混み--
                val autoChargeItems = info.payload.autoCharge.items
                    .filter {
                        // filter is inline, so the return after ?: below leaves
                        // getCampaignForCharge itself. A single unparsable from or to string
                        // therefore fails the whole result, not just that item.
                        val currentDate = Date()
                        //デバイス時間で判定
                        //開始日時以降の場合
                        val hasStarted: Boolean = currentDate >= (CalendarUtils.parse(
                            it.from,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                        //終了日時以前の場合
                        val notEnded: Boolean =
                            currentDate <= (CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                        // Both bounds are inclusive, so an item whose to time equals the current
                        // second is still kept.
                        hasStarted && notEnded
                    }
                // sortedBy is stable: orders 3, 1, 1 become 1, 1, 3, with the two 1s kept in their
                // filtered order.
                info.payload.autoCharge.items = autoChargeItems.sortedBy { it.order }

                val baseChargeItems = info.payload.base.items
                    .filter {
                        val currentDate = Date()
                        //デバイス時間で判定
                        //開始日時以降の場合
                        val hasStarted: Boolean = currentDate >= (CalendarUtils.parse(
                            it.from,
                            "yyyy/MM/dd HH:mm:ss Z"
                        ) ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                        //終了日時以前の場合
                        val notEnded: Boolean =
                            currentDate <= (CalendarUtils.parse(it.to, "yyyy/MM/dd HH:mm:ss Z") ?: return ContentsTeregramResult.Failure(SystemError.systemInside(SystemInsideError.jsonAnalysisError)))
                        hasStarted && notEnded
                    }
                // The base list gets the same window filter and sort, applied independently of the
                // auto-charge list.
                info.payload.base.items = baseChargeItems.sortedBy { it.order }
                Logger.debug(tag, "end CampaignForChargeImpl.getCampaignForCharge"  + " success " + info)
                return ContentsTeregramResult.Success(info)
            }
            // 通信に失敗した場合(全体共通の通信失敗処理)
            is ContentsTeregramResult.Failure -> {
                Logger.debug(tag, "end CampaignForChargeImpl.getCampaignForCharge" + " error " + response)
                // Passes the shared communication error through unchanged.
                return ContentsTeregramResult.Failure(response.error)
            }
        }
    }
}
