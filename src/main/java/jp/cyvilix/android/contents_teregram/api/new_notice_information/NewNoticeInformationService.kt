package jp.cyvilix.android.contents_teregram.api.new_notice_information

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/**
 * お知らせ情報を取得するAPI
 */
internal interface NewNoticeInformationService {

    /**
     * お知らせ情報を取得する
     */
    @GET("app/info/android/information.json")
    fun getNewNoticeInfo(): Call<ResponseBody>

}
