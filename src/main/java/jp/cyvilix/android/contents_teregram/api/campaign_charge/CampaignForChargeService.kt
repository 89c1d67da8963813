package jp.cyvilix.android.contents_teregram.api.campaign_charge

import fn.d_2
import hn.f_2
import om.d0_2

interface CampaignForChargeService {
    /**
     * Relative path; the GET result is the raw body that getInfo turns into JSON.
     */
    @f_2("app/info/android/charge_banner.json")
    fun getCampaignForCharge(): d_2<d0_2>
}
