/*
 * Holds the air-charge block of the member information response: credit card state, charge
 * password presence, display card number and brand.
 */
package jp.cyvilix.android.system_teregram.api.inquire_member_information

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Every field is a nullable String, so callers must handle any of them being null.
 */
data class AirChrgInfo(
    // クレジットカード登録状態
    var crdtCardRegistSt: String?,
    // クレジットチャージパスワード有無
    var crdtChrgPwdExistence: String?,
    // 表示用クレジットカード番号
    var dispCrdtCardNo: String?,
    // 各ブランド識別
    var brandIdentification: String?
) : Codable
