/*
 * Wraps the banner item list, which CampaignForTopImpl replaces after filtering and sorting.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top

import androidx.annotation.Keep

@Keep
data class MemberAppealCampaignBannerForTopResponseItems (
    var items: List<PayloadResponse>
    )
