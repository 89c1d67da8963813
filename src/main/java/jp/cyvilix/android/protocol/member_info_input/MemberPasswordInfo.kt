/*
 * Holds the password step's state: a maximum length, 16 by default, and the entered password
 * paired with an optional validation error, parcelized so the state can be saved and restored.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcelable

import jp.cyvilix.android.protocol.yellow_password_setup.YellowPasswordValidationError

import kotlinx.parcelize.Parcelize

import viewcontroller.ViewControllerState

@Parcelize
data class MemberPasswordInfo constructor(
    val passwordMaxLength: Int = 16,
    val password: ValidatableValue<String, YellowPasswordValidationError> = ValidatableValue(value = ""),
) : ViewControllerState, Parcelable {

    companion object {
        /**
         * Copies only passwordMaxLength from value, so setting a new password never resets a
         * custom limit.
         */
        fun withPassword(
            value: MemberPasswordInfo,
            password: ValidatableValue<String, YellowPasswordValidationError>
        ) = MemberPasswordInfo(value.passwordMaxLength, password)
    }

    // True when the password has no validation error and is not empty.
    val isPasswordValid get() = password.error == null && listOf(password.value).all { it.isNotEmpty() }
}
