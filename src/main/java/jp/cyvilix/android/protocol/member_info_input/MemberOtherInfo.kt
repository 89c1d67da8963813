/*
 * Holds parcelable input for the phone number and email, each paired with its validation error,
 * along with the length limits and a receipt flag. The no-argument constructor supplies the
 * defaults.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class MemberOtherInfo(
    val telNumberMaxLength: Int,
    val mailMaxLength: Int,
    val telNumber: ValidatableValue<String, MemberOtherInfoValidationError>,
    val email: ValidatableValue<String, MemberOtherInfoValidationError>,
    val receiptFlg: ReceiptFlag,
) : ViewControllerState, Parcelable {

    /**
     * Defaults: phone up to 11 characters, email up to 64, fresh values and a denied receipt flag.
     */
    constructor() : this(
        telNumberMaxLength = 11,
        mailMaxLength = 64,
        ValidatableValue(),
        ValidatableValue(),
        ReceiptFlag.deny,
    )

    // region helper

    /** 電話番号とメールアドレスがどちらも入力済みで、エラーがないかを返す */
    val isEmpty: Boolean
        get() {
            // For example, a phone value of "0312345678" and an email of "", both without errors,
            // give false, because the email value is empty.
            if (telNumber.error == null && email.error == null &&
                listOf(telNumber.value, email.value).all { it.isNotEmpty() }) {
                return true
            }
            return false
        }

    // endregion
}
