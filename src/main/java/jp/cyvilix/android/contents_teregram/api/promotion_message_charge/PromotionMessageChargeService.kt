package jp.cyvilix.android.contents_teregram.api.promotion_message_charge

import fn.d_2
import hn.f_2
import om.d0_2

interface PromotionMessageChargeService {

    /**
     * Fetches one fixed JSON file, and the call takes no parameters.
     */
    @f_2("app/info/android/promotion_charge.json")
    fun getPromotionMessageForCharge(
    ): d_2<d0_2>
}
