package jp.cyvilix.android.system_teregram.api.balance_confirmation

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest

import mb.DeviceInfo
import mb.NDataUtil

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
     * Sets bizDataRev to "01" and reads the device fields from DeviceInfo. isResent affects only
     * mbTrmlProcSeqno, through NDataUtil.trmlProcSeqno.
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
        mbTelModelCd = DeviceInfo.model(),
        carrierCd = DeviceInfo.carrier(),
        icAplVer = DeviceInfo.icAplVer(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.trmlProcSeqno(isResent),
        tradeType = tradeType,
        osVer = DeviceInfo.osVersion(),
        icCd = icCd,
        cntnrIssueInf = cntnrIssueInf,
        cardInfo = cardInfo,
        accessToken = accessToken
    )
}
