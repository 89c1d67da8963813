/*
 * Empty Codable type: the change-password reply carries no payload fields.
 */
package jp.cyvilix.android.system_teregram.api.change_password

import jp.cyvilix.android.common.ios_bridge.Codable

class ApiChangePasswordResponse : Codable
