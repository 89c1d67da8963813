/*
 * Holds the result-notification payload for an auto-charge telegram, with Gson keys mapped to
 * short codes. The secondary constructor fills every fixed field, so callers supply only the three
 * identifiers taken from the related telegram.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_auto_charge

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationAutoChargeRequest(
    @SerializedName("BDRV")
    var bizDataRev: String,

    // 関連業務電文センター処理日時
    @SerializedName("RCDT")
    var rltnBizTgmCntrProcDate: String,

    // 関連業務電文IDm
    @SerializedName("RIDM")
    var rltnBizTgmIdm: String,

    // 関連業務電文モバイル端末処理通番
    @SerializedName("RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,

    // 関連業務電文種別 410C（オートチャージ電文）
    @SerializedName("RTTY")
    var rltnBizTgmType: String,

    // モバイル端末処理結果コード
    @SerializedName("MRCD")
    var mbTrmlProcRsltCd: String
) : Codable {
    /**
     * Example: passing a date, an IDm and a sequence number yields revision "01", type "410C" and
     * result code "1" alongside those three values.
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
        rltnBizTgmType = "410C",
        mbTrmlProcRsltCd = "1"
    )
}
