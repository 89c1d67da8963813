package jp.cyvilix.android.system_teregram.api.new_issue

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.common.ios_bridge.Codable
import kana.KanaTable
import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * 新規発行API
 */
data class ApiNewIssueRequest(

    /** 業務データリビジョン */
    @SerializedName("BDRV") var bizDataRev: String,
    /** 携帯電話端末種別コード */
    @SerializedName("MOCD") var mbTelModelCd: String,
    /** 携帯通信会社コード */
    @SerializedName("CACD") var carrierCd: String,
    /** IC アプリバージョン */
    @SerializedName("IAPV") var icAplVer: String,
    /** IDm16進文字列 */
    @SerializedName("IDM") var idm: String,
    /** 携帯電話端末処理通番 */
    @SerializedName("MTNO") var mbTrmlProcSeqno: String,
    /** 取引種別 */
    @SerializedName("TRTY") var tradeType: String,
    /** 申込書番号 */
    @SerializedName("FRNO") var subscFormNo: String,
    /** ログイン暗証番号 */
    @SerializedName("PASS") var loginPwd: String,
    /** OS バージョン */
    @SerializedName("OSV") var osVer: String,
    /** IC カード種別コード連結文字列 */
    @SerializedName("ICD") var icCd: String,
    /** コンテナ発行情報連結文字列 */
    @SerializedName("CII") var cntnrIssueInf: String,
    /** 端末ID */
    @SerializedName("AID") var appId: String?,
    /** カナ名 */
    @SerializedName("KNN") var kanaName: String?,
    /** 生年月日 */
    @SerializedName("BTD") var birthday: String?,
    /** 性別 */
    @SerializedName("GEN") var gender: String?,
    /** 電話番号 */
    @SerializedName("TNM") var telNumber: String?,
    /** メールアドレス */
    @SerializedName("EML") var email: String?

) : Codable {
    /**
     * Fills the fixed fields for this request: data revision "01", trade type "012", and device
     * values from NDeviceUtil. appId must be non-null here, although the property allows null.
     */
    constructor(
        idm: String, // IDM
        subscFormNo: String, // FRNO
        loginPwd: String, // PASS
        icCd: String, // ICD
        cntnrIssueInf: String, // CII
        appId: String, // AID
        kanaName: String?, // KNN
        birthday: String?, // BTD
        gender: String?, // GEN
        telNumber: String?, // TNM
        email: String?, // EML
        isResent: Boolean
    ) : this(
        bizDataRev = "01",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = NDeviceUtil.getTelegramCarrierCode(),
        icAplVer = NDeviceUtil.getTelegramAppVersion(),
        idm = idm,
        mbTrmlProcSeqno = NDataUtil.mbTrmlProcSeqno(isResent),
        tradeType = "012",
        subscFormNo = subscFormNo,
        loginPwd = loginPwd,
        osVer = NDeviceUtil.getTelegramOSVersion(),
        icCd = icCd,
        cntnrIssueInf = cntnrIssueInf,
        appId = appId,
        kanaName = convertKana(kanaName),
        birthday = birthday,
        gender = gender,
        telNumber = telNumber,
        email = email
    )

    /**
     * convertKana is here rather than an instance member because it is called in the delegation to
     * the primary constructor, before any instance exists.
     */
    private companion object {
        /** Replaces each character found in the kana table by its mapped text. */
        @JvmStatic
        private fun convertKana(kanaName: String?): String? {
            // A null name stays null; an empty name gives "".
            val list = kanaName?.toList() ?: return null
            // Each character is looked up as a one-character key, and unmapped characters pass
            // through unchanged. If 'a' maps to "xy", then "ab" becomes "xyb", so the length can
            // change.
            return list.map { KanaTable.table[it.toString()] ?: it.toString() }
                .fold("") { acc, v -> acc + v }
        }
    }
}
