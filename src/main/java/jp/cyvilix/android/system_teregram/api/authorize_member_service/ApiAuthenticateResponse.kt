/*
 * Holds the access token, its expiry and the refresh token from authentication; each may be null.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiAuthenticateResponse (
    // アクセストークン
    var accessToken: String?,
    // アクセストークン 有効期限
    var expiresIn: String?,
    // Refresh Token
    var refreshToken: String?,
): Codable
