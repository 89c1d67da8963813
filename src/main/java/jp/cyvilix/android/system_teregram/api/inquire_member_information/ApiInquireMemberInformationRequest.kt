package jp.cyvilix.android.system_teregram.api.inquire_member_information

import com.google.gson.annotations.SerializedName
import device.DeviceInfo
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
     * from DeviceInfo on every construction, so callers supply only idm and accessToken.
     */
    constructor(
        idm: String,
        accessToken: String
    ) : this(
        "01",
        mbTelModelCd = DeviceInfo.mbTelModelCd(),
        carrierCd = DeviceInfo.carrierCd(),
        icAplVer = DeviceInfo.icAplVer(),
        idm,
        osVer = DeviceInfo.osVer(),
        accessToken
    )
}
