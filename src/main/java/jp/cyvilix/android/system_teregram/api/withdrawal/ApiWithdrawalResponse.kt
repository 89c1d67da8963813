/*
 * Withdrawal reply holding the request's terminal sequence number and a nullable denial cause
 * code.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiWithdrawalResponse(
    /** 請求テレグラム携帯端末処理通番 */
    var reqTgmMbTrmlProcSeqno: String,
    /** 否認原因コード */
    var negaCauseCd: String?
) : Codable
