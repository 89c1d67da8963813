/*
 * Declares the Retrofit GET for the Android accumulate-points JSON, returning the raw body
 * unparsed.
 */
package jp.cyvilix.android.contents_teregram.api.accumulate_point

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface AccumulatePointsService {
    /**
     * ポイント情報お知らせAPI
     */
    @GET("app/info/android/accumulate_points.json")
    fun getAccumulatePointsInfo(): Call<ResponseBody>
}
