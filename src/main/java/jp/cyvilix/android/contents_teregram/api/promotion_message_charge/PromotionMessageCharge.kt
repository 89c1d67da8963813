/*
 * Contract for loading the charge promotion list, returning either success data or an error
 * result.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface PromotionMessageCharge {
    suspend fun getPromotionMessageForCharge(): ContentsTeregramResult<MemberAppealPromotionAdForChargeResponse>
}
