package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * ApiAutoChargeReflectionを呼 び出す時のリ クエストボディモ デル
 */
data class ApiAutoChargeReflectionRequest(

        @field:SerializedName("BDRV")
        var bizDataRev: String,

        @field:SerializedName("MOCD")
        var mbTelModelCd: String,

        @field:SerializedName("CACD")
        var carrierCd: String,

        @field:SerializedName("IAPV")
        var icAplVer: String,

        @field:SerializedName("IDM")
        var idm: String,

        @field:SerializedName("MTNO")
        var mbTrmlProcSeqno: String,

        @field:SerializedName("OSV")
        var osVer: String,

        @field:SerializedName("ICD")
        var icCd: String,

        @field:SerializedName("CII")
        var cntnrIssueInf: String,

        var cardInfo: CardInfoRequest,

        @field:SerializedName("ATK")
        var accessToken: String,

        @field:SerializedName("CCTK")
        var crdtChrgToken: String?

) : Codable {
    /**
     * Create a new ApiAutoChargeReflectionRequest by automatically setup fixed parameters.
     *
     * @param crdtChrgToken クレカチャージトークン（任意）
     * @param isResent true：再送データ、false：通常データ
     */
    constructor(
            idm: String,
            icCd: String,
            cntnrIssueInf: String,
            cardInfo: CardInfoRequest,
            accessToken: String,
            crdtChrgToken: String?,
            isResent: Boolean
    ) : this(
            "01",
            NDeviceUtil.getTelegramDeviceName(),
            NDeviceUtil.getTelegramCarrierCode(),
            NDeviceUtil.getTelegramAppVersion(),
            idm,
            NDataUtil.mbTrmlProcSeqno(isResent),
            NDeviceUtil.getTelegramOSVersion(),
            icCd,
            cntnrIssueInf,
            cardInfo,
            accessToken,
            crdtChrgToken)


}
