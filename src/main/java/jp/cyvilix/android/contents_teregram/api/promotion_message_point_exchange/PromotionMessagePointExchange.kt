/*
 * Contract for fetching point-exchange promotion ads, returning either the parsed response or a
 * failure carrying an error.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface PromotionMessagePointExchange {
    suspend fun getPromotionMessageForPointExchange(): ContentsTeregramResult<MemberAppealPromotionAdForPointExchangeResponse>
}
