package jp.cyvilix.android.system_teregram.api.number_appid

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * With Gson, the SerializedName keys form the wire fields, so properties can be renamed freely.
 * The one-argument constructor always sends bizDataRev "01" and takes the other values from
 * NDeviceUtil. idm may be null.
 */
data class ApiNumberAppidRequest(
    @SerializedName("BDRV") var bizDataRev: String,
    @SerializedName("MOCD") var mbTelModelCd: String,
    @SerializedName("CACD") var carrierCd: String,
    @SerializedName("IAPV") var icAplVer: String,
    @SerializedName("OSV") var osVer: String,
    @SerializedName("IDM") var idm: String?
) : Codable {
    // Builds a request filled with the current device's details.
    constructor(
        idm: String?
    ) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd =  NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        osVer = NDeviceUtil.getTelegramOSVersion(),
        idm = idm
    )
}
