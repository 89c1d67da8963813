package jp.cyvilix.android.contents_teregram.api.campaign_top

import fn.d_2
import hn.f_2
import om.d0_2

interface CampaignForTopService {
    /**
     * The path is fixed and the request takes no parameters.
     */
    @f_2("app/info/android/top_banner.json")
    fun getCampaignForTop(
    ): d_2<d0_2>
}
