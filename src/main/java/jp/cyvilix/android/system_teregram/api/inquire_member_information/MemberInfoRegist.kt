package jp.cyvilix.android.system_teregram.api.inquire_member_information

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * 会員情報登録状態
 */
data class MemberInfoRegist(
    /**
     * 会員情報登録状態
     */
    var memberInfoRegistSt: String?

) : Codable
