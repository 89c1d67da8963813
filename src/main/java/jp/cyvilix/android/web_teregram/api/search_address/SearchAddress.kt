/*
 * Declares the suspending address-search call, which maps a request to a WebTeregramResult holding
 * a list of protocol-layer AddressSearchResponse objects.
 */
package jp.cyvilix.android.web_teregram.api.search_address

import jp.cyvilix.android.protocol.member_info_input.AddressSearchResponse
import jp.cyvilix.android.web_teregram.common.WebTeregramResult

internal interface SearchAddress {
    /** 郵便番号を元に住所情報を取得する */
    suspend fun postSearchAddress(
        request: ApiAddressSearchRequest
    ): WebTeregramResult<List<AddressSearchResponse>>
}
