/*
 * Empty response type for device token registration, carrying no fields.
 */
package jp.cyvilix.android.system_teregram.api.register_device_token

import jp.cyvilix.android.common.ios_bridge.Codable

class ApiRegisterDeviceTokenResponse : Codable
