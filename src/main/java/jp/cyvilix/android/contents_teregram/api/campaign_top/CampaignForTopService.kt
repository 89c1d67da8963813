/*
 * Declares a Retrofit GET relative to the client's base URL; the raw body is parsed by
 * CampaignForTopImpl.
 */
package jp.cyvilix.android.contents_teregram.api.campaign_top

import retrofit2.Call
import retrofit2.http.GET
import okhttp3.ResponseBody

interface CampaignForTopService {
    @GET("app/info/android/top_banner.json")
    fun getCampaignForTop(
    ): Call<ResponseBody>
}
