package jp.cyvilix.android.system_teregram.api.point_exchange

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoResponse

/**
 * ポイント両替APIのレスポンス。
 */
data class ApiPointExchangeResponse(
    /** 処理日付 */
    var cntrProcDate: String?,
    /** 要求電文の携帯端末処理通番 */
    var reqTgmMbTrmlProcSeqno: String,
    /** 要求取引種別 */
    var reqTradeType: String,
    /** DCID取引種別 */
    var dcidTradeType: String,
    /** 両替ポイント情報 */
    var exchgPointInfo: ExchgPointInfo?,
    /** カード情報 */
    var cardInfo: CardInfoResponse?,
    /** 処理開始URL */
    var procStartUrl: String?,
    /** 認証要求終了コード */
    var authReqEndCd: String?,
) : Codable
