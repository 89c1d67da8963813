/*
 * Defines the request body for the device model change result notification, with Gson mapping each
 * property to a four-letter JSON key; a secondary constructor fills in fixed values so callers
 * supply only five fields.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationDeviceModelChangeRequest(
    @SerializedName("BDRV")
    var bizDataRev: String,
    @SerializedName("RCDT")
    var rltnBizTgmCntrProcDate: String,
    @SerializedName("RIDM")
    var rltnBizTgmIdm: String,
    @SerializedName("RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,
    @SerializedName("RTTY")
    var rltnBizTgmType: String,
    @SerializedName("MRCD")
    var mbTrmlProcRsltCd: String,
    @SerializedName("SUNO")
    var succeedNo: String,
    @SerializedName("FLMT")
    var fixedLmt: String,
) : Codable {
    /**
     * Sets bizDataRev to "01", rltnBizTgmType to "3503" and mbTrmlProcRsltCd to "1", and passes
     * the other five arguments through in order.
     */
    constructor(
        rltnBizTgmCntrProcDate: String,
        rltnBizTgmIdm: String,
        rltnBizTgmMbTrmlProcSeqno: String,
        succeedNo: String,
        fixedLmt: String,
    ) : this(
        "01",
        rltnBizTgmCntrProcDate,
        rltnBizTgmIdm,
        rltnBizTgmMbTrmlProcSeqno,
        "3503",
        "1",
        succeedNo,
        fixedLmt,
    )
}
