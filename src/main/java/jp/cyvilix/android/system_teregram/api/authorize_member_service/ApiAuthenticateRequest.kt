package jp.cyvilix.android.system_teregram.api.authorize_member_service

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * Wire keys are the short codes in SerializedName, not the property names.
 */
data class ApiAuthenticateRequest(
    // 業務データRev
    @SerializedName("BDRV") var bizDataRev: String,
    // 携帯電話機種コード
    @SerializedName("MOCD") var mbTelModelCd: String,
    // 携帯電話の接続キャリアコード
    @SerializedName("CACD") var carrierCd: String,
    // 非接触サービスの提供プラットフォームのバージョン(アプリバージョン)
    @SerializedName("IAPV") var icAplVer: String,
    // カードID
    @SerializedName("IDM") var idm: String,
    // OSバージョン
    @SerializedName("OSV") var osVer: String,
    // grant_type
    @SerializedName("GRT") var grantType: String,
    // ログインPW
    @SerializedName("PASS") var loginPwd: String?,
    // Refresh Token
    @SerializedName("RTK") var refreshToken: String?,
    // App ID
    @SerializedName("AID") var appId: String?,
): Codable {
    /**
     * Fixes the data revision at "01" and reads the device fields from NDeviceUtil each time it is
     * called. Arguments are passed by position after the first one, so their order must follow the
     * primary constructor.
     */
    constructor(
        idm: String,
        grantType: String,
        loginPwd: String?,
        refreshToken: String?,
        appId: String?,
    ) : this(
        bizDataRev = "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm,
        NDeviceUtil.getTelegramOSVersion(),
        grantType,
        loginPwd,
        refreshToken,
        appId
    )
}
