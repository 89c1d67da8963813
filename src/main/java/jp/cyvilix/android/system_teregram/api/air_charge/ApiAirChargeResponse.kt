/*
 * Carries the air charge reply as a Codable data class whose amount, sequence number and trade
 * type fields are all strings.
 */
package jp.cyvilix.android.system_teregram.api.air_charge

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoResponse

/**
 * Only cntrProcDate, cardInfo, procStartUrl and authReqEndCd are nullable, so readers must handle
 * them being absent.
 */
data class ApiAirChargeResponse(
    var cntrProcDate: String?,
    var reqTgmMbTrmlProcSeqno: String,   // teregram携帯端末処理通番
    var reqTradeType: String,            // teregram取引種別
    var dcidTradeType: String,
    var crdtChrgAmt: String,             // クレジットチャージ金額
    var cardInfo: CardInfoResponse?,     // カード情報
    var procStartUrl: String?,           // 処理開始URL
    var authReqEndCd: String?             // 認証リクエスト終了コード
) : Codable
