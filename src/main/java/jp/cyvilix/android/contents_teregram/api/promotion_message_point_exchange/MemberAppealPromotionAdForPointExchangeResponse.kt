/*
 * Top-level response wrapper whose payload holds the promotion ad list.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_point_exchange

data class MemberAppealPromotionAdForPointExchangeResponse(
    // なぜか入れ子関係
    var payload: PromotionAdForPointExchangeResponseItems,
)
