/*
 * Top-level shape that Gson parses the promotion charge JSON into.
 */
package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

data class MemberAppealPromotionAdForChargeResponse (
    var payload: Payload

)
