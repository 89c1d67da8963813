package jp.cyvilix.android.system_teregram.api.authorize_credit_charge

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

data class ApiAuthorizeCreditChargeRequest(
    @SerializedName("BDRV") var bizDataRev: String,  // 業務データ版
    @SerializedName("MOCD") var mbTelModelCd: String,// 機種コード
    @SerializedName("CACD") var carrierCd: String,   // キャリアコード
    @SerializedName("IAPV") var icAplVer: String,    // IC用アプリバージョン
    @SerializedName("IDM") var idm: String,          // IDm
    @SerializedName("OSV") var osVer: String,        // OSバージョン
    @SerializedName("ATK") var accessToken: String,  // アクセストークン
    @SerializedName("GRT") var grantType: String,
    @SerializedName("CPW") var crdtChrgPwd: String?,  // クレジットチャージパスワード
    @SerializedName("RTK") var refreshToken: String? // リフレッシュトークン
) : Codable {
    /**
     * Callers supply only card and token values. Device fields are read from NDeviceUtil when the
     * request is built, and bizDataRev is fixed to "01". The password and the refresh token may be
     * null.
     */
    constructor(
        idm: String,
        accessToken: String,
        grantType: String,
        crdtChrgPwd: String?,
        refreshToken: String?
    ) : this(
        bizDataRev = "01",        // 常に01
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        accessToken = accessToken,
        grantType = grantType,
        crdtChrgPwd = crdtChrgPwd,
        refreshToken = refreshToken
    )
}
