/*
 * Models three input errors for the credit card authentication password and gives each a localized
 * message. The title is always null, so whatever shows these errors gets no title. The parcel form
 * is the constant name alone, restored by valueOf.
 */
package jp.cyvilix.android.protocol.credit_card_auth

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized

/**
 * クレジットカード認証パスワードのバリデーションエラー
 */
enum class CreditCardPasswordValidationError : LocalizedTitledError {
    passwordIsEmpty,
    tooLong,
    hasInvalidCharacters;

    /**
     * The nullable return lets this type offer no title at all, unlike the charge errors, which
     * return COMMON_ERROR_TITLE.
     */
    override fun title(context: Context): String? {
        return null
    }

    /**
     * Each constant reads the text named by its own code; the codes are the only link to the
     * shown messages.
     */
    override fun errorDescription(context: Context): String = when (this) {
        passwordIsEmpty -> "R26000".localized(context)
        tooLong -> "R26011".localized(context)
        hasInvalidCharacters -> "R26020".localized(context)
    }

    companion object CREATOR : Parcelable.Creator<CreditCardPasswordValidationError> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CreditCardPasswordValidationError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}
