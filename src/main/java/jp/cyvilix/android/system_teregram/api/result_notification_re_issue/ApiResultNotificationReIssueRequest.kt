/*
 * Builds the request body for the result notification re-issue call. Gson serializes each property
 * under the short key in its @SerializedName annotation. The secondary constructor fills the
 * revision, telegram type and result code with fixed values, so callers supply only the five
 * remaining fields.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_re_issue

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * All eight properties are non-null Strings, so every key always appears in the JSON, under its
 * annotated key such as BDRV rather than its Kotlin name.
 */
data class ApiResultNotificationReIssueRequest(
    // 業務データリビジョン
    @SerializedName("BDRV")
    var bizDataRev: String,
    // 関連業務電文処理日付
    @SerializedName("RCDT")
    var rltnBizTgmCntrProcDate: String,
    // 関連業務電文ＩＤｍ
    @SerializedName("RIDM")
    var rltnBizTgmIdm: String,
    // 関連業務電文処理通番
    @SerializedName("RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,
    // 関連業務電文種別
    @SerializedName("RTTY")
    var rltnBizTgmType: String,
    // 処理結果コード
    @SerializedName("MRCD")
    var mbTrmlProcRsltCd: String,
    // 番号電文登録番号通番
    @SerializedName("SUNO")
    var succeedNo: String,
    // 限定情報コード
    @SerializedName("FLMT")
    var fixedLmt: String
): Codable {
    /**
     * Sets bizDataRev to "01", rltnBizTgmType to "3107" and mbTrmlProcRsltCd to "1", and passes
     * the other five arguments through unchanged.
     */
    constructor(
        // 関連業務電文処理日付
        rltnBizTgmCntrProcDate: String,
        // 関連業務電文ＩＤｍ
        rltnBizTgmIdm: String,
        // 関連業務電文処理通番
        rltnBizTgmMbTrmlProcSeqno: String,
        // 番号電文登録番号通番
        succeedNo: String,
        // 限定情報コード
        fixedLmt: String
    ) : this(
        // 業務データリビジョン
        bizDataRev = "01",
        // 関連業務電文処理日付
        rltnBizTgmCntrProcDate = rltnBizTgmCntrProcDate,
        // 関連業務電文ＩＤｍ
        rltnBizTgmIdm = rltnBizTgmIdm,
        // 関連業務電文処理通番
        rltnBizTgmMbTrmlProcSeqno = rltnBizTgmMbTrmlProcSeqno,
        // 関連業務電文種別
        rltnBizTgmType = "3107",
        // 処理結果コード
        mbTrmlProcRsltCd = "1",
        // 番号電文登録番号通番
        succeedNo = succeedNo,
        // 限定情報コード
        fixedLmt = fixedLmt
    )
}
