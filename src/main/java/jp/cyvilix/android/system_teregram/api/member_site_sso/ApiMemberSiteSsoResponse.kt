package jp.cyvilix.android.system_teregram.api.member_site_sso

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * メンバーズサイトSSO API レスポンス
 */
data class ApiMemberSiteSsoResponse(
    /**
     * ワンタイムパスワード
     */
    var oneTimePwd: String?
) : Codable
