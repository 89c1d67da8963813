package jp.cyvilix.android.contents_teregram.api

import jp.cyvilix.android.R
import jp.cyvilix.android.util.NAppUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Creates the Retrofit services of the contents server that the clients' factories take, e.g.
 * PopupAdImpl_Factory.create { ContentsApiServices.create(PopupAdService::class.java) }: on the
 * server at R.string.contents_server_url unless another base URL is given. The services hand back
 * the raw body (Call<ResponseBody>), which needs no converter.
 */
object ContentsApiServices {
    private val client by lazy { OkHttpClient() }

    @JvmOverloads
    fun <T> create(
        service: Class<T>,
        baseUrl: String = NAppUtil.getResourceString(R.string.contents_server_url),
    ): T = Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(service)
}
