/*
 * Retrofit interface whose GET on the relative version.json path returns the raw body, which
 * ApplicationVersionImpl parses afterwards.
 */
package jp.cyvilix.android.contents_teregram.api.application_version

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/*************************
 * アプリケーションバージョンAPIのサービスクラス
 *
 */
interface ApplicationVersionService {
    @GET("app/info/android/version.json")//APK情報URL
    fun getApplicationVersionInfo(): Call<ResponseBody>
}
