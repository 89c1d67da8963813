/*
 * Builds the request body for a point exchange call, whose fields Gson writes under the short JSON
 * keys given by each SerializedName annotation. Callers normally use the secondary constructor,
 * which supplies the exchange details and fills the device, version and sequence fields itself.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest

/**
 * Every field is a mutable String except cardInfo, which has no SerializedName annotation, so Gson
 * writes it under its property name, cardInfo.
 */
data class ApiPointExchangeRequest(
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
    @SerializedName("XPT") var exchgPt: String,
    @SerializedName("XMAM") var exchgEmChrgAmt: String,
    @SerializedName("XFPT") var exchgFeePt: String,
    var cardInfo: CardInfoRequest,
    @SerializedName("ATK") var accessToken: String
) : Codable {

    /**
     * Fixes bizDataRev at "01", reads the device fields from NDeviceUtil when the object is built,
     * and passes isResent to NDataUtil.mbTrmlProcSeqno to get the sequence number.
     */
    constructor(
        idm: String,
        tradeType: String,
        icCd: String,
        cntnrIssueInf: String,
        exchgPt: String,
        exchgEmChrgAmt: String,
        exchgFeePt: String,
        cardInfo: CardInfoRequest,
        accessToken: String,
        isResent: Boolean
    ): this(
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
        exchgPt = exchgPt,
        exchgEmChrgAmt = exchgEmChrgAmt,
        exchgFeePt = exchgFeePt,
        cardInfo = cardInfo,
        accessToken = accessToken
    )
}
