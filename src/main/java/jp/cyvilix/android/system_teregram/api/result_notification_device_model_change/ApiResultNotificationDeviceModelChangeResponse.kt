/*
 * Holds the response payload, which carries only the rltnBizTgmMbTrmlProcSeqno string.
 */
package jp.cyvilix.android.system_teregram.api.result_notification_device_model_change

import jp.cyvilix.android.common.ios_bridge.Codable

data class ApiResultNotificationDeviceModelChangeResponse(
    var rltnBizTgmMbTrmlProcSeqno: String,
) : Codable
