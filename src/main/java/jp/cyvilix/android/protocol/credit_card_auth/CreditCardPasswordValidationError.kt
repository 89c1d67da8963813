package jp.cyvilix.android.protocol.credit_card_auth

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import localization.Localizer

/**
 * クレジットカード認証パスワードのバリデーションエラー
 */
enum class CreditCardPasswordValidationError : LocalizedTitledError {
    passwordIsEmpty,
    tooLong,
    hasInvalidCharacters;

    /**
     * These errors have no title, only the description text.
     */
    override fun title(context: Context): String? {
        return null
    }

    /**
     * Each constant reads localizedText under its own code; the codes are the only link to the
     * shown messages.
     */
    override fun errorDescription(context: Context): String = when (this) {
        passwordIsEmpty -> Localizer.localizedText("R26000", context)
        tooLong -> Localizer.localizedText("R26011", context)
        hasInvalidCharacters -> Localizer.localizedText("R26020", context)
    }

    companion object CREATOR : Parcelable.Creator<CreditCardPasswordValidationError> {
        /**
         * Restores by constant name, so renaming a constant breaks restoring it.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CreditCardPasswordValidationError>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
}
