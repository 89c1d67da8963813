/*
 * Carries the appId returned by the number-appid call, which may be null.
 */
package jp.cyvilix.android.system_teregram.api.number_appid

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiNumberAppidResponse(
    var appId: String?,
) : Codable
