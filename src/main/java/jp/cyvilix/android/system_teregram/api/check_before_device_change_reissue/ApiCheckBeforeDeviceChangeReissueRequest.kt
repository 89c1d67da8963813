package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * 事前照会機種変換発行サービスが使用するリクエスト
 */
data class ApiCheckBeforeDeviceChangeReissueRequest(
    /** 業務データリビジョン */
    @SerializedName("BDRV") var bizDataRev: String,


    /** モバイル端末モデルコード */
    @SerializedName("MOCD") var mbTelModelCd: String,

    /** キャリアコード */
    @SerializedName("CACD") var carrierCd: String,

    /** ICアプリバージョン */
    @SerializedName("IAPV") var icAplVer: String,

    /** 取引種別
     */
    @SerializedName("TRTY") var tradeType: String,

    /** 引継番号 */
    @SerializedName("SUNO") var succeedNo: String,

    /** 旧ログイン暗証番号 */
    @SerializedName("OLPW") var oldLoginPwd: String?,

    /** OSバージョン */
    @SerializedName("OSV") var osVer: String,

    /** IDm */
    @SerializedName("IDM") var idm: String?
) : Codable {

    /**
     * The data revision is always the fixed "01". Model code, carrier, IC app version and OS
     * version are read from NDeviceUtil when the object is built. Callers supply only the trade
     * fields, and oldLoginPwd and idm may be null.
     */
    constructor(
        tradeType: String,
        succeedNo: String,
        oldLoginPwd: String?,
        idm: String?
    ) : this(
        "01", // 固定値
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        tradeType,
        succeedNo,
        oldLoginPwd,
        NDeviceUtil.getTelegramOSVersion(),
        idm
    )
}
