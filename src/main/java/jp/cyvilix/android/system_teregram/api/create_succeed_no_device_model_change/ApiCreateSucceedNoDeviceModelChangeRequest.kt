/*
 * Holds the request body sent to the server when creating a succeed number. Each property has a
 * Gson SerializedName, so Gson writes it under that short key (for example BDRV or MOCD) instead
 * of its Kotlin name. The secondary constructor needs only the user and transaction values and
 * fills in the rest itself.
 */
package jp.cyvilix.android.system_teregram.api.create_succeed_no_device_model_change

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * The primary constructor takes all twelve fields as non-null Strings and reads nothing from the
 * device. Because each one is a var, a field such as mbTrmlProcSeqno can still be replaced after
 * the object is built.
 */
data class ApiCreateSucceedNoDeviceModelChangeRequest(
    // ビジネスデータリビジョン
    @SerializedName("BDRV")
    var bizDataRev: String,

    // モバイルテレグラム電話モデルコード
    @SerializedName("MOCD")
    var mbTelModelCd: String,

    // 通信キャリアコード
    @SerializedName("CACD")
    var carrierCd: String,

    // ICアプリバージョン
    @SerializedName("IAPV")
    var icAplVer: String,

    // IDm
    @SerializedName("IDM")
    var idm: String,

    // モバイルテレグラム端末処理通番
    @SerializedName("MTNO")
    var mbTrmlProcSeqno: String,

    // 取引種別
    @SerializedName("TRTY")
    var tradeType: String,

    // ログインPWD
    @SerializedName("PASS")
    var loginPwd: String,

    // OSバージョン
    @SerializedName("OSV")
    var osVer: String,

    @SerializedName("AID")
    var appId: String,

    // トランザクションID
    @SerializedName("TRID")
    var trnid: String,

    // 照会ID
    @SerializedName("QRID")
    var queryid: String
) : Codable {
    /**
     * Device fields are read from NDeviceUtil when the object is built, and bizDataRev is always
     * "01". The sequence number comes from NDataUtil.mbTrmlProcSeqno, which is given isResent.
     */
    constructor(
        idm: String,
        tradeType: String,
        loginPwd: String,
        appId: String,
        trnid: String,
        queryid: String,
        isResent: Boolean
    ) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.mbTrmlProcSeqno(isResent),
        tradeType = tradeType,
        loginPwd = loginPwd,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        appId = appId,
        trnid = trnid,
        queryid = queryid
    )
}
