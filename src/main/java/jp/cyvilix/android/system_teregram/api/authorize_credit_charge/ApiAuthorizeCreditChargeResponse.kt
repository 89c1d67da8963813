/*
 * Holds the credit charge authorization reply, where the access token, expiresIn and refresh token
 * are all nullable strings.
 */
package jp.cyvilix.android.system_teregram.api.authorize_credit_charge

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiAuthorizeCreditChargeResponse(
    var accessToken: String?, // アクセストークン
    var expiresIn: String?,
    var refreshToken: String? // リフレッシュトークン
) : Codable
