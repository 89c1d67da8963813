/*
 * Retrofit endpoint that SessionImpl executes: a POST with no body parameter to a fixed path,
 * returning the raw response.
 */
package jp.cyvilix.android.system_teregram.api.session

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST

internal interface SessionService {

    /**
     * セッション情報をPOST送信
     *
     * @return API共通の実行結果
     */
    @POST("pc/emServlet/BS_PCB0201_Control")
    fun sessionData(): Call<ResponseBody>
}
