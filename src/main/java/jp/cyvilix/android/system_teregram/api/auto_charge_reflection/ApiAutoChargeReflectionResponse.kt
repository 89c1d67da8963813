package jp.cyvilix.android.system_teregram.api.auto_charge_reflection

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * 自動チャージ反映API レスポンス
 */
data class ApiAutoChargeReflectionResponse (
    var cntrProcDate: String?,
    var reqTgmMbTrmlProcSeqno: String,
    var cardInfo: CardInfoReflection?,
    var autoChrgJudgeAmt: String?,
    var autoChrgAmt: String?,
    var autoChrgEmailSndFlg: String?,
    var autoChrgLeadtimeJudgeDate: String?,
    var procStartUrl: String?,
    var authReqEndCd: String?
): Codable
