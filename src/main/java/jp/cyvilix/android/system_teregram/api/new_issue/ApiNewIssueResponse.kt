/*
 * Holds the fields of a new-issue reply; reqTgmMbTrmlProcSeqno and subscFormNo are declared
 * non-null, and every other field is nullable.
 */
package jp.cyvilix.android.system_teregram.api.new_issue

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiNewIssueResponse(
    var cntrProcDate: String?,
    var reqTgmMbTrmlProcSeqno: String,
    var subscFormNo: String,
    var fixedLmt: String?,
    var fee: String?,
    var procStartUrl: String?,
    var authReqEndCd: String?,
    var cardId: String?
) : Codable {
}
