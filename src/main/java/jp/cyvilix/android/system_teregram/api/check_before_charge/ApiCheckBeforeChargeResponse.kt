/*
 * Holds the check-before-charge response, whose remainChrgPsblAmt is a nullable string.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiCheckBeforeChargeResponse(
    var remainChrgPsblAmt: String?
) : Codable
