/*
 * Top-level response object whose payload holds the banner lists.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

data class MemberAppealCampaignBannerForChargeResponse(
    var payload: Payload
)
