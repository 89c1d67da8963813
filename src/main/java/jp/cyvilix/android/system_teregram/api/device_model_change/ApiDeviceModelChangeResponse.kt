/*
 * Holds the fields of a device model change reply and, like the request, implements Codable.
 */
package jp.cyvilix.android.system_teregram.api.device_model_change

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Only reqTgmMbTrmlProcSeqno and succeedNo are non-null; every other field may be null, so readers
 * must handle absent values.
 */
data class ApiDeviceModelChangeResponse(
    /**
     * 取引日時
     */
    var cntrProcDate: String?,
    /**
     * 要求送信電文のモバイル端末処理通番
     */
    var reqTgmMbTrmlProcSeqno: String,
    /**
     * 引継番号
     */
    var succeedNo: String,
    /**
     * 固定利用上限額
     */
    var fixedLmt: String?,
    /**
     * 手数料
     */
    var fee: String?,
    /**
     * 取引区分
     */
    var tradeType: String?,
    /**
     * 処理開始URL
     */
    var procStartUrl: String?,
    /**
     * 認証要求終了コード
     */
    var authReqEndCd: String?,
    /**
     * カードID情報
     */
    var cardId: String?
) : Codable
