package jp.cyvilix.android.system_teregram.api.register_device_token

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.util.NDeviceUtil

data class ApiRegisterDeviceTokenRequest(
    @SerializedName("BDRV")
    var bizDataRev: String,

    // 機種コード
    @SerializedName("MOCD")
    var mbTelModelCd: String,

    // 通信事業者コード
    @SerializedName("CACD")
    var carrierCd: String,

    // ICアプリバージョン
    @SerializedName("IAPV")
    var icAplVer: String,

    // OSバージョン
    @SerializedName("OSV")
    var osVer: String,

    // アプリID
    @SerializedName("AID")
    var appId: String,

    // デバイストークン
    @SerializedName("DTK")
    var deviceToken: String,

    // IDm
    @SerializedName("IDM")
    var idm: String?,
) :
    Codable {
    /**
     * The device fields are read from NDeviceUtil when the object is built. Callers pass only
     * appId, deviceToken and idm, and the revision is always "01".
     */
    constructor(appId: String, deviceToken: String, idm: String?) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        osVer = NDeviceUtil.getTelegramOSVersion(),
        appId = appId,
        deviceToken = deviceToken,
        idm = idm
    )
}
