/*
 * Holds the credit charge result notification payload, with each property serialized under the
 * four-letter Gson key on it. The secondary constructor fills the fixed fields.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_credit_charge

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationCreditChargeRequest(
    /**
     * 01
     */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /**
     * 業務日付
     */
    @SerializedName("RCDT")
    var rltnBizTgmCntrProcDate: String,
    /**
     * IDm
     */
    @SerializedName("RIDM")
    var rltnBizTgmIdm: String,
    /**
     * 処理通番
     */
    @SerializedName("RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,
    /**
     * 固定値：410A
     */
    @SerializedName("RTTY")
    var rltnBizTgmType: String,
    @SerializedName("MRCD")
    var mbTrmlProcRsltCd: String,
): Codable {

    /**
     * Takes only the date, IDm and sequence number, and sets bizDataRev to "01", rltnBizTgmType to
     * "410A" and mbTrmlProcRsltCd to "1".
     */
    constructor(
        rltnBizTgmCntrProcDate: String,
        rltnBizTgmIdm: String,
        rltnBizTgmMbTrmlProcSeqno: String,
    ) : this("01", rltnBizTgmCntrProcDate, rltnBizTgmIdm, rltnBizTgmMbTrmlProcSeqno, "410A", "1")
}
