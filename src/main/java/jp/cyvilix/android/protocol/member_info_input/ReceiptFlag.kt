package jp.cyvilix.android.protocol.member_info_input

/**
 * Whether the member receives mail from the issuer (MemberOtherInfo). Only the value a blank form
 * starts with is named in the tree.
 */
enum class ReceiptFlag {
    deny
}
