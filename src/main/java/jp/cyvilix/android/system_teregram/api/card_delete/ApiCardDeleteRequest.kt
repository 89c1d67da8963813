/*
 * Card-delete request body: Gson writes each property under the short key in its SerializedName,
 * and cardInfo, which has none, under its own property name. loginPwd and cardInfo may be null.
 */
package jp.cyvilix.android.system_teregram.api.card_delete

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest

import jp.cyvilix.android.util.NDeviceUtil

// カード削除要求
data class ApiCardDeleteRequest(
    @SerializedName("BDRV")
    var bizDataRev: String,

    @SerializedName("MOCD")
    var mbTelModelCd: String,

    @SerializedName("CACD")
    var carrierCd: String,

    @SerializedName("IAPV")
    var icAplVer: String,

    @SerializedName("IDM")
    var idm: String,

    @SerializedName("TRTY")
    var tradeType: String,

    @SerializedName("PASS")
    var loginPwd: String?,

    @SerializedName("OSV")
    var osVer: String,

    @SerializedName("ICD")
    var icCd: String,

    @SerializedName("CII")
    var cntnrIssueInf: String,

    var cardInfo: CardInfoRequest?
) : Codable {
    /**
     * Constructor for callers that supply only the card-specific values. Model, carrier, app
     * version and OS version come from NDeviceUtil each time a request is built.
     */
    constructor(
        idm: String,
        tradeType: String,
        loginPwd: String?,
        icCd: String,
        cntnrIssueInf: String,
        cardInfo: CardInfoRequest?,
    ) : this(
        // 業務データREVは"01"固定
        "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm,
        tradeType,
        loginPwd,
        NDeviceUtil.getTelegramOSVersion(),
        icCd,
        cntnrIssueInf,
        cardInfo
    )
}
