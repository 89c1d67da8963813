/*
 * Holds the body of a new-issue result notification, with each property serialized by Gson under
 * the four-letter key in its annotation.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_new_issue

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationNewIssueRequest(
    @SerializedName("BDRV") var bizDataRev: String,
    @SerializedName("RCDT") var rltnBizTgmCntrProcDate: String,
    @SerializedName("RIDM") var rltnBizTgmIdm: String,
    @SerializedName("RMNO") var rltnBizTgmMbTrmlProcSeqno: String,
    @SerializedName("RTTY") var rltnBizTgmType: String,
    @SerializedName("MRCD") var mbTrmlProcRsltCd: String,
    @SerializedName("FRNO") var subscFormNo: String,
    @SerializedName("FLMT") var fixedLmt: String
) : Codable {
    /**
     * Builds a request from the five variable fields only, fixing bizDataRev at "01",
     * rltnBizTgmType at "3106" and mbTrmlProcRsltCd at "1", so every request built here carries
     * those same three values.
     */
    constructor(
        rltnBizTgmCntrProcDate: String,
        rltnBizTgmIdm: String,
        rltnBizTgmMbTrmlProcSeqno: String,
        subscFormNo: String,
        fixedLmt: String
    ): this(
        bizDataRev = "01",
        rltnBizTgmCntrProcDate = rltnBizTgmCntrProcDate,
        rltnBizTgmIdm = rltnBizTgmIdm,
        rltnBizTgmMbTrmlProcSeqno = rltnBizTgmMbTrmlProcSeqno,
        rltnBizTgmType = "3106",
        mbTrmlProcRsltCd = "1",
        subscFormNo = subscFormNo,
        fixedLmt = fixedLmt
    )
}
