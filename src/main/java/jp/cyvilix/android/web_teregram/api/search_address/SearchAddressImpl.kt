/*
 * Posts an address search request as form data and turns the comma-separated reply into postcode
 * and address pairs. The request object is converted to a map, handed to the service call and run
 * through the inherited postByCsv. On success, the second line of the reply is parsed. A failure
 * keeps its error.
 */
package jp.cyvilix.android.web_teregram.api.search_address

import jp.cyvilix.android.protocol.member_info_input.AddressSearchResponse
import jp.cyvilix.android.protocol.model.data_layer.entity.error.ErrorType
import jp.cyvilix.android.web_teregram.api.WebEntryApi
import jp.cyvilix.android.web_teregram.common.WebTeregramResult
import jp.cyvilix.android.common.utils.GsonUtils
import logging.Logger

/**
 * 住所情報検索
 */
internal class SearchAddressImpl : WebEntryApi(), SearchAddress {

    private val tag = "SearchAddressImpl"

    /**
     * Must be assigned before postSearchAddress runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: SearchAddressService

    /**
     * 住所情報検索
     * @param request リクエスト
     * @return WebTeregramResult<List<AddressSearchResponse>>
     */
    override suspend fun postSearchAddress(
        request: ApiAddressSearchRequest
    ): WebTeregramResult<List<AddressSearchResponse>> {
        Logger.debug(tag, "start postSearchAddress request:$request")
        val errorType = ErrorType.CONNECTION
        val mapRequest = GsonUtils.toMap(request)
        val call = service.postSearchAddress(mapRequest)
        Logger.debug(tag, "[server access]request info (請求先URL):${call.request().url}")
        Logger.debug(tag, "[server access]request info (request情報):$request")
        val result = postByCsv(call, errorType)
        return when (result) {
            is WebTeregramResult.Success -> {
                val response = mutableListOf<AddressSearchResponse>()
                // Only the second line of the reply (index 1) is parsed.
                val fields = result.data[1].split(",")
                if (fields.size >= 7 && fields[6] != "") {
                    // A missing or non-numeric count becomes 0, so the result is an empty success
                    // list.
                    val resultCount = fields[6].toIntOrNull() ?: 0
                    if (resultCount > 0) {
                        // Entries start at column 7, each as a pair of postcode and address
                        for (i in 1..resultCount) {
                            // Both branches give 7 + 2(i − 1): for i = 1, 2, 3 the postcodes are
                            // at columns 7, 9, 11 and the addresses at 8, 10, 12.
                            val postCodeColumn = if (i == 1) 7 else 7 + (i * 2) - 2
                            val addressColumn = postCodeColumn + 1
                            response.add(AddressSearchResponse(fields[postCodeColumn], fields[addressColumn]))
                        }
                    }
                }
                Logger.debug(tag, "end success result:$response")
                WebTeregramResult.Success(response)
            }
            is WebTeregramResult.Failure -> {
                Logger.debug(tag, "end error:$result")
                // The failure is rebuilt so its type matches the list result type.
                WebTeregramResult.Failure(result.error)
            }
        }
    }
}
