/*
 * Holds the balance-confirmation reply; the date, card info, URL and end code are nullable, so
 * readers must handle their absence.
 */
package jp.cyvilix.android.system_teregram.api.balance_confirmation

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoResponse

data class ApiBalanceConfirmationResponse(
    var cntrProcDate: String?,
    var reqTgmMbTrmlProcSeqno: String,
    var reqTradeType: String,
    var dcidTradeType: String,
    var cardInfo: CardInfoResponse?,
    var procStartUrl: String?,
    var authReqEndCd: String?,
) : Codable
