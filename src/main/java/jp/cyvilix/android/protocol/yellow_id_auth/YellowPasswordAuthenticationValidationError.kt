package jp.cyvilix.android.protocol.yellow_id_auth

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class YellowPasswordAuthenticationValidationError : LocalizedTitledError {
    passwordIsEmpty,

    tooLong,

    hasInvalidCharacters,
    ;

    /**
     * Maps each case to a message key for ErrorMapper. The when has no else, so a new constant will
     * not compile until it gets a key.
     */
    override fun errorDescription(context: Context): String {
        val key = when (this) {
            passwordIsEmpty -> "R02001"
            tooLong -> "R02013"
            hasInvalidCharacters -> "R02021"
        }
        return ErrorMapper.errorMessage(context, key, false)
    }

    /**
     * These validation errors carry no title.
     */
    override fun title(context: Context): String? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<YellowPasswordAuthenticationValidationError> {
        override fun createFromParcel(source: Parcel): YellowPasswordAuthenticationValidationError {
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<YellowPasswordAuthenticationValidationError?> {
            return arrayOfNulls(size)
        }
    }
}
