/*
 * Contract for fetching charge campaign banners, returning either parsed data or a failure error.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

import jp.cyvilix.android.contents_teregram.common.ContentsTeregramResult

interface CampaignForCharge {
    suspend fun getCampaignForCharge(): ContentsTeregramResult<MemberAppealCampaignBannerForChargeResponse>
}
