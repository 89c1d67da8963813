package jp.cyvilix.android.system_teregram.api.change_password

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * The annotated keys are the field names sent on the wire; renaming a property keeps its key, but
 * changing an annotation changes the request.
 */
data class ApiChangePasswordRequest(
    @SerializedName("BDRV") var bizDataRev: String,
    @SerializedName("MOCD") var mbTelModelCd: String,
    @SerializedName("CACD") var carrierCd: String,
    @SerializedName("IAPV") var icAplVer: String,
    @SerializedName("PASS") var loginPwd: String,
    @SerializedName("CLPW") var chngLoginPwd: String,
    @SerializedName("OSV") var osVer: String,
    @SerializedName("IDM") var idm: String?
) : Codable {
    /**
     * Callers supply only the passwords and idm, which may be null; the data revision is fixed at
     * "01" and device fields come from NDeviceUtil.
     */
    constructor(loginPwd: String, chngLoginPwd: String, idm: String?) : this(
        "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        loginPwd,
        chngLoginPwd,
        NDeviceUtil.getTelegramOSVersion(),
        idm
    )
}
