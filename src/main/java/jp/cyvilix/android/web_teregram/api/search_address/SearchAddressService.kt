package jp.cyvilix.android.web_teregram.api.search_address

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 住所情報検索API "zip_search.cgi" を提供します。
 */
interface SearchAddressService {
    /**
     * 住所情報検索
     *
     * @param requestMap リクエストのフォームデータ
     */
    @JvmSuppressWildcards
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=Shift_JIS")
    @POST("zip_search.cgi")
    fun postSearchAddress(
        @FieldMap(encoded = true) requestMap: Map<String, Any>
    ): Call<List<String>>
}
