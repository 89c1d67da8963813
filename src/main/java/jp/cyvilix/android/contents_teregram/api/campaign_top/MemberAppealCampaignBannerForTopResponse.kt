package jp.cyvilix.android.contents_teregram.api.campaign_top

import androidx.annotation.Keep

/**
 *会員訴求キャンペーンバナーエリア表示電文
 */
@Keep
data class MemberAppealCampaignBannerForTopResponse(
    var payload: MemberAppealCampaignBannerForTopResponseItems
)
