/*
 * Card-delete response fields, all of them nullable.
 */
package jp.cyvilix.android.system_teregram.api.card_delete

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiCardDeleteResponse(
    var trnId: String?,
    var queryId: String?,
    var procStartUrl: String?,
    var authReqEndCd: String?,
) : Codable
