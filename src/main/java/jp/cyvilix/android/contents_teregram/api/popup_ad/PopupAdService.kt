/*
 * Declares the Retrofit GET call for the popup JSON, which returns the raw body unparsed.
 */
package jp.cyvilix.android.contents_teregram.api.popup_ad

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * PopupAd のAPIサービスクラス.
 */
interface PopupAdService {

    @GET("app/info/android/popup.json")
    fun getPopupAd(
    ): Call<ResponseBody>
}
