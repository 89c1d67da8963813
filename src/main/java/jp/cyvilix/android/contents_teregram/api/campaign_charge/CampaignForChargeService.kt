/*
 * Declares the Retrofit GET that returns the raw charge banner JSON body for the caller to parse.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_charge

import retrofit2.Call
import retrofit2.http.GET
import okhttp3.ResponseBody

interface CampaignForChargeService {
    @GET("app/info/android/charge_banner.json")
    fun getCampaignForCharge(): Call<ResponseBody>
}
