/*
 * Request body for the withdrawal call, written by Gson under each field's short @SerializedName
 * key. The secondary constructor fills the device, version and sequence fields, so callers supply
 * only the IDm, trade type, password and app ID.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDataUtil
import jp.cyvilix.android.util.NDeviceUtil

data class ApiWithdrawalRequest(
    /** 業務データリビジョン */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /** 携帯機種コード */
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    /** 通信事業者コード */
    @SerializedName("CACD")
    var carrierCd: String,
    /** IC アプリバージョン */
    @SerializedName("IAPV")
    var icAplVer: String,
    /** IDm */
    @SerializedName("IDM")
    var idm: String,
    /** 携帯処理通番 */
    @SerializedName("MTNO")
    var mbTrmlProcSeqno: String,
    /** 取引種別 */
    @SerializedName("TRTY")
    var tradeType: String,
    /** ログインパスワード */
    @SerializedName("PASS")
    var loginPwd: String?,
    /** OSバージョン */
    @SerializedName("OSV")
    var osVer: String,
    /** アプリID */
    @SerializedName("AID")
    var appId: String?
) : Codable {

    /**
     * Callers build requests through this constructor. bizDataRev is fixed at "01". Model,
     * carrier, IC app version and OS version come from NDeviceUtil when the object is built. The
     * sequence number comes from NDataUtil, and isResent tells it whether this request is a
     * resend.
     */
    constructor(
        idm: String,
        tradeType: String,
        loginPwd: String?,
        appId: String?,
        isResent: Boolean) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.mbTrmlProcSeqno(isResent),
        tradeType = tradeType,
        loginPwd = loginPwd,
        appId = appId,
        osVer = NDeviceUtil.getTelegramOSVersion()
    )
}
