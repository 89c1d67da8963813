/*
 * Holds the fields of the check-before-charge request, each mapped to a short wire key through
 * Gson's @SerializedName. Callers normally use the secondary constructor. It supplies the fixed
 * data revision and takes the model, carrier, app version and OS version from NDeviceUtil, so only
 * the idm, token, amount, method and card values need passing.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

data class ApiCheckBeforeChargeRequest(
    @SerializedName("BDRV") var bizDataRev: String,
    @SerializedName("MOCD") var mbTelModelCd: String,
    @SerializedName("CACD") var carrierCd: String,
    @SerializedName("IAPV") var icAplVer: String,
    @SerializedName("IDM") var idm: String,
    @SerializedName("ATK") var accessToken: String,
    @SerializedName("CCAM") var crdtChrgAmt: String,
    @SerializedName("CMET") var chargMethod: String,
    var cardInfo: CardEmInfo,
    @SerializedName("OSV") var osVer: String
) : Codable {
    /**
     * The data revision is fixed at "01" and device fields come from NDeviceUtil; unlike the
     * password request, idm cannot be null.
     */
    constructor(
        idm: String,
        accessToken: String,
        crdtChrgAmt: String,
        chargMethod: String,
        cardInfo: CardEmInfo
    ) : this(
        "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm, accessToken, crdtChrgAmt, chargMethod,
        cardInfo,
        NDeviceUtil.getTelegramOSVersion()
    )
}
