package jp.cyvilix.android.system_teregram.api.member_site_sso

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * メンバーズサイトSSO API リクエスト
 */
data class ApiMemberSiteSsoRequest(
    /**
     * 電文リビジョン
     */
    @SerializedName("BDRV")
    var bizDataRev: String,

    /**
     * 携帯モデルコード
     */
    @SerializedName("MOCD")
    var mbTelModelCd: String,

    /**
     * キャリアコード
     */
    @SerializedName("CACD")
    var carrierCd: String,

    /**
     * IC_AplVer
     */
    @SerializedName("IAPV")
    var icAplVer: String,

    /**
     * IDm
     */
    @SerializedName("IDM")
    var idm: String,

    /**
     * OSバージョン
     */
    @SerializedName("OSV")
    var osVer: String,

    /**
     * 認証トークン
     */
    @SerializedName("ATK")
    var accessToken: String,

    /**
     * クレジットチャージ連携に必要なトークン
     */
    @SerializedName("CCTK")
    var crdtChrgToken: String?,

    /**
     * リダイレクトURL
     */
    @SerializedName("RDU")
    var redirectURL: String

) : Codable {
    /**
     * Fixes the message revision at "01" and reads model, carrier, IC app and OS versions from
     * NDeviceUtil at construction time. Callers pass only IdM, tokens and the redirect URL, and
     * each request records the device values current when it is built.
     */
    constructor(
        idm: String,
        accessToken: String,
        crdtChrgToken: String?,
        redirectURL: String
    ) : this(
        "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm,
        NDeviceUtil.getTelegramOSVersion(),
        accessToken,
        crdtChrgToken,
        redirectURL
    )
}
