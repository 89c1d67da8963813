/*
 * Declares one suspending fetch that wraps a MemberAppealCampaignBannerForTopResponse as either
 * success or failure.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface CampaignForTop {
    suspend fun getCampaignForTop(): ContentsTeregramResult<MemberAppealCampaignBannerForTopResponse>
}
