package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import la.ViewControllerState
import td.ReceiptFlag

@Parcelize
data class MemberOtherInfo(
    val telNumberMaxLength: Int,
    val mailMaxLength: Int,
    val telNumber: ValidatableValue,
    val email: ValidatableValue,
    val receiptFlg: ReceiptFlag,
) : ViewControllerState, Parcelable {

    /**
     * Defaults for a blank form: both inputs empty, receipts denied. The unnamed arguments after
     * named ones must stay in declaration order.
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
            if (telNumber.fieldError == null && email.fieldError == null &&
                listOf(telNumber.inputText, email.inputText).all { it.isNotEmpty() }) {
                return true
            }
            return false
        }

    // endregion
}
