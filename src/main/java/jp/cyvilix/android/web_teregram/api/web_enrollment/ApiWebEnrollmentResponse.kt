package jp.cyvilix.android.web_teregram.api.web_enrollment

/**
 * メンバーシップ登録-APIレスポンス情報を格納するデータモデル
 *
 * @property rBizDataPrefix 業務データ識別子
 * @property rBizDataRev 業務データリビジョン
 * @property rCntrProcRsltCd 処理時の結果コード
 * @property rCntrProcDate サーバ側処理時刻
 * @property rReqTgmMbTrmlProcSeqno 処理通番
 * @property rLastIcAplVer NCバージョンアップ有無
 * @property rSubscFrmNo サブスクシステムNO
 * @property rProcResultCdSub サブスク連携時の結果コード
 * @property rErrorMess エラーメッセージ
 */
data class ApiWebEnrollmentResponse(
    val rBizDataPrefix: String,
    val rBizDataRev: String,
    var rCntrProcRsltCd: String,
    var rCntrProcDate: String,
    var rReqTgmMbTrmlProcSeqno: String,
    val rLastIcAplVer: String,
    var rSubscFrmNo: String,
    var rProcResultCdSub: String,
    var rErrorMess: String
) {
    /**
     * Fixes the prefix "X-B" and revision "01" for this API, so callers pass only the six result
     * fields. rLastIcAplVer is never taken from the caller. These three stay val, while the other
     * six are var and may change after construction.
     */
    constructor(
        rCntrProcRsltCd: String,
        rCntrProcDate: String,
        rReqTgmMbTrmlProcSeqno: String,
        rSubscFrmNo: String,
        rProcResultCdSub: String,
        rErrorMess: String
    ):
            this(
                rBizDataPrefix = "X-B",
                rBizDataRev = "01",
                rCntrProcRsltCd = rCntrProcRsltCd,
                rCntrProcDate = rCntrProcDate,
                rReqTgmMbTrmlProcSeqno = rReqTgmMbTrmlProcSeqno,
                rLastIcAplVer = "",
                rSubscFrmNo = rSubscFrmNo,
                rProcResultCdSub = rProcResultCdSub,
                rErrorMess = rErrorMess,
            )
}
