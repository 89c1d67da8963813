/*
 * Builds the body of the reissue request. Each field is written under a short key from its Gson
 * SerializedName annotation, and the class implements Codable. The secondary constructor takes
 * only the values that differ per call: IDm, succeed number, IC code, container issue info, app ID
 * and the resend flag. It fills in the rest itself: business-data revision "01", trade type "017",
 * device model, carrier, app version and OS version from NDeviceUtil, and the terminal sequence
 * number from NDataUtil.mbTrmlProcSeqno, which receives isResent.
 */
package jp.cyvilix.android.system_teregram.api.re_issue

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * Every property is a non-null String, so the primary constructor needs all twelve values. Each
 * call to the secondary constructor reads the NDeviceUtil and NDataUtil values again when the
 * object is built.
 */
data class ApiReIssueRequest(
    /** 業務データ改訂版 */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /** MB携帯機種コード */
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    /** キャリアコード */
    @SerializedName("CACD")
    var carrierCd: String,
    /** ICアプリバージョン */
    @SerializedName("IAPV")
    var icAplVer: String,
    /** IDm */
    @SerializedName("IDM")
    var idm: String,
    /** MB端末処理通番 */
    @SerializedName("MTNO")
    var mbTrmlProcSeqno: String,
    /** 取引種別 */
    @SerializedName("TRTY")
    var tradeType: String,
    /** 引継番号 */
    @SerializedName("SUNO")
    var succeedNo: String,
    /** OSバージョン */
    @SerializedName("OSV")
    var osVer: String,
    /** ICコード */
    @SerializedName("ICD")
    var icCd: String,
    /** コンテナ発行情報 */
    @SerializedName("CII")
    var cntnrIssueInf: String,
    /** アプリID */
    @SerializedName("AID")
    var appId: String
) : Codable {

    /**
     * コンストラクタ
     * @param idm IDm
     * @param succeedNo 引継番号
     * @param icCd ICコード
     * @param cntnrIssueInf コンテナ発行情報
     * @param appId アプリID
     * @param isResent 再送か
     */
    constructor(
        idm: String,
        succeedNo: String,
        icCd: String,
        cntnrIssueInf: String,
        appId: String,
        isResent: Boolean
    ) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.mbTrmlProcSeqno(isResent),
        tradeType = "017",
        succeedNo = succeedNo,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        icCd = icCd,
        cntnrIssueInf = cntnrIssueInf,
        appId = appId
    )
}
