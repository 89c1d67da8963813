/*
 * Holds the address-lookup reply as plain strings: a result code, a date, the echoed sequence
 * number, the latest app version, a result count and two address slots.
 */
package jp.cyvilix.android.web_teregram.api.search_address

/** 郵便番号を元に住所情報を取得する */
data class ApiAddressSearchResponse(
    val rBizDataPrefix: String,
    val rBizDataRev: String,
    /** センター処理結果コード */
    var rCntrProcRsltCd: String,
    /** 日付*/
    var rCntrProcDate: String,
    /** リクエスト電文_携帯端末処理通番 */
    var rReqTgmMbTrmlProcSeqno: String,
    /** 最新ICアプリバージョン */
    var rLastIcAplVer: String,
    /** 住所情報検索結果件数 */
    var rAddrResultNum: String,
    /** 住所情報1 */
    var rAddrResult1: String,
    /** 住所情報2 */
    var rAddrResult2: String
) {
    /**
     * Fills in the prefix "X-B", the revision "01" and an empty latest version. The count and
     * address strings are stored as given, and nothing checks them against each other.
     */
    constructor(
        rCntrProcRsltCd: String,
        rCntrProcDate: String,
        rReqTgmMbTrmlProcSeqno: String,
        rAddrResultNum: String,
        rAddrResult1: String,
        rAddrResult2: String,
    ) : this(
        rBizDataPrefix = "X-B",
        rBizDataRev = "01",
        rCntrProcRsltCd = rCntrProcRsltCd,
        rCntrProcDate = rCntrProcDate,
        rReqTgmMbTrmlProcSeqno = rReqTgmMbTrmlProcSeqno,
        rLastIcAplVer = "",
        rAddrResultNum = rAddrResultNum,
        rAddrResult1 = rAddrResult1,
        rAddrResult2 = rAddrResult2
    )
}
