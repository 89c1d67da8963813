package jp.cyvilix.android.system_teregram.api

import credential.OtpStore
import jp.cyvilix.android.R
import jp.cyvilix.android.util.NAppUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The Retrofit services the clients' factories take, e.g.
 * `ViewPointSummaryImpl_Factory.create { SysOpeApiServices.sysOpe.create(ViewPointSummaryService::class.java) }`.
 * The services answer Call<ResponseBody>, which Retrofit reads without a converter. The web
 * session keeps the 302 it is answered with (SessionImpl reads its Location and cookies) and
 * carries the one-time password SessionImpl puts in OtpStore as the cookie OTP.
 */
object SysOpeApiServices {
    /** The system centre JSON API (spapl_*) at R.string.system_centre_api_url. */
    val sysOpe: Retrofit by lazy { retrofit(R.string.system_centre_api_url, OkHttpClient()) }

    /** The web session (pc/emServlet/...) at R.string.web_session_url. */
    val webView: Retrofit by lazy {
        retrofit(
            R.string.web_session_url,
            OkHttpClient.Builder().followRedirects(false).addInterceptor(otpInterceptor).build()
        )
    }

    private val otpInterceptor = Interceptor { chain ->
        val otp = OtpStore.otp
        val request = chain.request()
        chain.proceed(if (otp == null) request else request.newBuilder().header("Cookie", "OTP=$otp").build())
    }

    private fun retrofit(baseUrl: Int, client: OkHttpClient): Retrofit =
        Retrofit.Builder().baseUrl(NAppUtil.getResourceString(baseUrl)).client(client).build()
}
