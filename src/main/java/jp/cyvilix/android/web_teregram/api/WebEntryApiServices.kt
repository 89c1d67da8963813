package jp.cyvilix.android.web_teregram.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import jp.cyvilix.android.R
import jp.cyvilix.android.util.NAppUtil
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Creates the Retrofit services of the web entry server (the card centre CGI) that the clients'
 * factories take, e.g. SearchAddressImpl_Factory.create { WebEntryApiServices.create(
 * SearchAddressService::class.java) }: on the server at R.string.web_entry_server_url unless
 * another base URL is given, reading each List<String> answer with CsvLines.
 */
object WebEntryApiServices {
    private val client by lazy { OkHttpClient() }

    @JvmOverloads
    fun <T> create(
        service: Class<T>,
        baseUrl: String = NAppUtil.getResourceString(R.string.web_entry_server_url),
    ): T = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(CsvLines).build().create(service)

    /** A List<String> answer: the lines of the Shift_JIS body, the header line first, blank ones left out. */
    object CsvLines : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<ResponseBody, *>? =
            if (type is ParameterizedType && getRawType(type) == List::class.java &&
                getParameterUpperBound(0, type) == String::class.java
            ) {
                Converter<ResponseBody, List<String>> { body ->
                    String(body.bytes(), Charset.forName("Shift_JIS")).lines().filter { it.isNotEmpty() }
                }
            } else {
                null
            }
    }
}
