package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * API 結果通知連絡（ポイント移行・交換）リクエスト
 */
data class ApiResultNotificationPointExchangeRequest(
    /**
     * 業務別データリビジョン
     */
    @SerializedName(value = "BDRV")
    var bizDataRev: String,
    /**
     * 関連業務かCNTR処理日付
     */
    @SerializedName(value = "RCDT")
    var rltnBizTgmCntrProcDate: String,
    /**
     * 関連業務IDm
     */
    @SerializedName(value = "RIDM")
    var rltnBizTgmIdm: String,
    /**
     * 関連業務かm同期種別電文処理シーケンス番号
     */
    @SerializedName(value = "RMNO")
    var rltnBizTgmMbTrmlProcSeqno: String,
    /**
     * 関連業務種別
     */
    @SerializedName(value = "RTTY")
    var rltnBizTgmType: String,
    /**
     * m端末処理結果コード
     */
    @SerializedName(value = "MRCD")
    var mbTrmlProcRsltCd: String
) : Codable {
    /**
     * コンストラクタ
     *
     * @param rltnBizTgmCntrProcDate RCDT:関連業務かCNTR処理日付
     * @param rltnBizTgmIdm RIDM:関連業務IDm
     * @param rltnBizTgmMbTrmlProcSeqno RMNO:関連業務かm同期種別電文処理シーケンス番号
     */
    constructor(
        rltnBizTgmCntrProcDate: String,
        rltnBizTgmIdm: String,
        rltnBizTgmMbTrmlProcSeqno: String
    ) : this(
        "01",
        rltnBizTgmCntrProcDate,
        rltnBizTgmIdm,
        rltnBizTgmMbTrmlProcSeqno,
        "4109",
        "1"
    )
}
