/*
 * Models the request body for a balance-confirmation call, with each field bound to a short JSON
 * key through Gson's @SerializedName. The secondary constructor lets callers supply only the card
 * and session values, while the revision, device model, carrier, app version, OS version and
 * sequence number are filled in when the object is built.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

data class ApiBalanceConfirmationRequest(
    @SerializedName("BDRV") var bizDataRev: String,
    @SerializedName("MOCD") var mbTelModelCd: String,
    @SerializedName("CACD") var carrierCd: String,
    @SerializedName("IAPV") var icAplVer: String,
    @SerializedName("IDM") var idm: String,
    @SerializedName("MTNO") var mbTrmlProcSeqno: String,
    @SerializedName("TRTY") var tradeType: String,
    @SerializedName("OSV") var osVer: String,
    @SerializedName("ICD") var icCd: String,
    @SerializedName("CII") var cntnrIssueInf: String,
    var cardInfo: CardInfoRequest,
    @SerializedName("ATK") var accessToken: String
) : Codable {
    /**
     * Sets bizDataRev to "01" and reads the device fields from NDeviceUtil. isResent affects only
     * mbTrmlProcSeqno, through NDataUtil.mbTrmlProcSeqno.
     */
    constructor(
        idm: String,
        tradeType: String,
        icCd: String,
        cntnrIssueInf: String,
        cardInfo: CardInfoRequest,
        accessToken: String,
        isResent: Boolean
    ) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.mbTrmlProcSeqno(isResent),
        tradeType = tradeType,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        icCd = icCd,
        cntnrIssueInf = cntnrIssueInf,
        cardInfo = cardInfo,
        accessToken = accessToken
    )
}
