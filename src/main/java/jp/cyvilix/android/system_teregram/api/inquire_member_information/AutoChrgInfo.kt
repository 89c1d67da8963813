package jp.cyvilix.android.system_teregram.api.inquire_member_information

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * オートチャージ情報
 */
data class AutoChrgInfo(
    /**
     * オートチャージ可能フラグ
     */
    var autoChrgPsbtyFlg: String?,

    /**
     * オートチャージ利用状態
     */
    var autoChrgSt: String?,

    /**
     * オートチャージ金額
     */
    var autoChrgAmt: String?,

    /**
     * オートチャージ判定金額
     */
    var autoChrgJudgeAmt: String?,

    /**
     * オートチャージお知らせメール送信フラグ
     */
    var autoChrgEmailSndFlg: String?

) : Codable
