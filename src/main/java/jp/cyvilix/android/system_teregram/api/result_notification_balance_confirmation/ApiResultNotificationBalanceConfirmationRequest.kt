/*
 * Request body for a balance-confirmation result notification, whose fields Gson serializes under
 * short four-letter keys taken from @SerializedName.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_balance_confirmation

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Renaming a property here leaves its wire key unchanged, because the key comes only from the
 * annotation.
 */
data class ApiResultNotificationBalanceConfirmationRequest(
    @SerializedName("BDRV")
    var bizDataRev: String,
    //受信した業務電文の電文制御日付
    @SerializedName("RCDT")
    var rltnBizTgmCntrProcDate: String,
    //受信した業務電文のＩＤｍ
    @SerializedName("RIDM")
    var rltnBizTgmIdm: String,
    //受信した業務電文の携帯端末処理通番
    @SerializedName("RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,
    //業務電文種別
    @SerializedName("RTTY")
    var rltnBizTgmType: String,
    //携帯端末処理結果コード
    @SerializedName("MRCD")
    var mbTrmlProcRsltCd: String,
) : Codable {
    /**
     * Callers supply just the three values taken from the received telegram, while the revision
     * "01", type "4108" and result code "1" are fixed.
     */
    constructor(
        rltnBizTgmCntrProcDate: String,
        rltnBizTgmIdm: String,
        rltnBizTgmMbTrmlProcSeqno: String
    ) : this(
        bizDataRev = "01",
        rltnBizTgmCntrProcDate = rltnBizTgmCntrProcDate,
        rltnBizTgmIdm = rltnBizTgmIdm,
        rltnBizTgmMbTrmlProcSeqno = rltnBizTgmMbTrmlProcSeqno,
        rltnBizTgmType = "4108",
        mbTrmlProcRsltCd = "1"
    )
}
