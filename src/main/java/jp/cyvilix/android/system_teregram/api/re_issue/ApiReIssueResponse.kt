/*
 * Holds the fields of the reissue response. None carry SerializedName, so each is matched by its
 * own property name.
 */
package jp.cyvilix.android.system_teregram.api.re_issue

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Only reqTgmMbTrmlProcSeqno and succeedNo are non-null, so callers must null-check the rest.
 */
data class ApiReIssueResponse(
    /** センター処理日時 */
    var cntrProcDate: String?,
    /** 要求電文のMB端末処理通番 */
    var reqTgmMbTrmlProcSeqno: String,
    /** 引継番号 */
    var succeedNo: String,
    /** 固定限度額 */
    var fixedLmt: String?,
    /** 手数料 */
    var fee: String?,
    /** 処理開始URL */
    var procStartUrl: String?,
    /** 認証要求終了コード */
    var authReqEndCd: String?,
    /** カードID */
    var cardId: String?
) : Codable
