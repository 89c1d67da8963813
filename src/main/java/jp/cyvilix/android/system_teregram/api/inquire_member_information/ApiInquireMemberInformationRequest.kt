package jp.cyvilix.android.system_teregram.api.inquire_member_information

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * 会員情報照会API リクエストクラス
 */
data class ApiInquireMemberInformationRequest(
    //業務データ版数
    @SerializedName("BDRV")
    var bizDataRev: String,
    //移動体電話機種コード
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    //キャリアコード
    @SerializedName("CACD")
    var carrierCd: String,
    //IC搭載アプリバージョン
    @SerializedName("IAPV")
    var icAplVer: String,
    // IDm(モバイルICカードユーザID)
    @SerializedName("IDM")
    var idm: String,

    // OSバージョン
    @SerializedName("OSV")
    var osVer: String,
    // アクセストークン
    @SerializedName("ATK")
    var accessToken: String
) : Codable {

    /**
     * Fixes the business data revision at "01" and reads the model, carrier, IC app and OS version
     * from NDeviceUtil on every construction, so callers supply only idm and accessToken.
     */
    constructor(
        idm: String,
        accessToken: String
    ) : this(
        "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        accessToken
    )
}
