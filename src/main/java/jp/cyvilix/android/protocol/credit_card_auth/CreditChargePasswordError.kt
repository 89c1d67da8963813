/*
 * Models three password failures for credit charging. It builds each message and title key by
 * appending a fixed suffix to the code from getErrorCode. Only invalidPassword uses the shared
 * COMMON_ERROR_TITLE; the other two have their own title keys. Parcelling stores the constant
 * name.
 */
package jp.cyvilix.android.protocol.credit_card_auth

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

/**
 * クレジット認証パスワードのエラー。
 */
enum class CreditChargePasswordError : LocalizedTitledError {
    invalidPassword, // S62100
    passwordLock,    // S62101
    shouldUpdatePassword; // SSYE77

    fun getErrorCode(): String = when (this) {
        invalidPassword -> "S62100"
        passwordLock -> "S62101"
        shouldUpdatePassword -> "SSYE77"
    }

    /**
     * Keys are the code plus a suffix. For example, passwordLock looks up
     * "S62101_CREDIT_AUTH_PASSWORD_LOCK_ERROR_DESCRIPTION", while shouldUpdatePassword uses the
     * shorter "SSYE77_ERROR_DESCRIPTION".
     */
    override fun errorDescription(context: Context): String = when (this) {
        invalidPassword -> (getErrorCode() + "_CREDIT_AUTH_INVALID_PASSWORD_ERROR_DESCRIPTION").localized(context)
        passwordLock -> (getErrorCode() + "_CREDIT_AUTH_PASSWORD_LOCK_ERROR_DESCRIPTION").localized(context)
        shouldUpdatePassword -> (getErrorCode() + "_ERROR_DESCRIPTION").localized(context)
    }

    /**
     * shouldUpdatePassword resolves to "SSYE77_ERROR_TITLE", following the same code-plus-suffix
     * pattern.
     */
    override fun title(context: Context): String = when (this) {
        invalidPassword -> "COMMON_ERROR_TITLE".localized(context)
        passwordLock -> (getErrorCode() + "_CREDIT_AUTH_PASSWORD_LOCK_ERROR_TITLE").localized(context)
        shouldUpdatePassword -> (getErrorCode() + "_ERROR_TITLE").localized(context)
    }

    companion object CREATOR : Parcelable.Creator<CreditChargePasswordError> {
        override fun createFromParcel(parcel: Parcel) = CreditChargePasswordError.valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CreditChargePasswordError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}
