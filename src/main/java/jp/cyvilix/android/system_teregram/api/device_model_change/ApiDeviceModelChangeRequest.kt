package jp.cyvilix.android.system_teregram.api.device_model_change

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * Wire keys come from the SerializedName annotations, so renaming a property keeps the JSON
 * unchanged, while editing an annotation changes what is sent.
 */
data class ApiDeviceModelChangeRequest(
    /**
     * 基幹業務データに対するリビジョン識別子
     * 01固定
     */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /**
     * 機種コード
     */
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    /**
     * 通信事業者コード
     */
    @SerializedName("CACD")
    var carrierCd: String,
    /**
     * ICアプリバージョン情報
     */
    @SerializedName("IAPV")
    var icAplVer: String,
    /**
     * IDm
     */
    @SerializedName("IDM")
    var idm: String,
    /**
     * モバイル端末処理通番
     */
    @SerializedName("MTNO")
    var mbTrmlProcSeqno: String,
    /**
     * 取引区分
     */
    @SerializedName("TRTY")
    var tradeType: String,
    /**
     * 引継番号
     */
    @SerializedName("SUNO")
    var succeedNo: String,
    /**
     * 旧ログインパスワード
     */
    @SerializedName("OLPW")
    var oldLoginPwd: String,
    /**
     * OSバージョン情報
     */
    @SerializedName("OSV")
    var osVer: String,
    /**
     * ICコード
     */
    @SerializedName("ICD")
    var icCd: String,
    /**
     * コンテナ発行情報
     */
    @SerializedName("CII")
    var cntnrIssueInf: String,
    /**
     * アプリID
     */
    @SerializedName("AID")
    var appId: String
) : Codable {
    /**
     * Callers pass only per-transfer values. The revision is fixed at "01" and the trade type at
     * "014". Model, carrier, app and OS versions are read from NDeviceUtil when the object is
     * built, and the sequence number comes from generateProcSeqno(isResent).
     */
    constructor(
        idm: String,
        succeedNo: String,
        oldLoginPwd: String,
        icCd: String,
        cntnrIssueInf: String,
        appId: String,
        isResent: Boolean
    ) : this("01", NDeviceUtil.getTelegramDeviceName(), NDeviceUtil.getTelegramCarrierCode(), NDeviceUtil.getTelegramAppVersion(), idm, NDataUtil.mbTrmlProcSeqno(isResent), "014", succeedNo, oldLoginPwd, NDeviceUtil.getTelegramOSVersion(), icCd, cntnrIssueInf, appId)
}
