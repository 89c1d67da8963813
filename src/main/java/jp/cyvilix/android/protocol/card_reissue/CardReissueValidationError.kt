/*
 * Turns input validation failures from the card reissue form into user-facing messages. Its only
 * case, succeedNo, wraps a ValidationErrorCode. errorDescription maps that code to a fixed message
 * code and asks ErrorMapper for the text. The case parcels itself by writing the code's name.
 */
package jp.cyvilix.android.protocol.card_reissue

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper
import validation.ValidationErrorCode

sealed class CardReissueValidationError : LocalizedTitledError {
    class succeedNo(
        val error: ValidationErrorCode
    ) : CardReissueValidationError(), Parcelable {
        /**
         * Reads back the name written by writeToParcel; valueOf throws if the name matches no
         * ValidationErrorCode constant.
         */
        constructor(parcel: Parcel) : this(
            ValidationErrorCode.valueOf(parcel.readString()!!)
        )

        override fun toString() = "succeedNo(error=$error)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is succeedNo) return false
            return this.error == other.error
        }

        override fun hashCode() = error.hashCode()

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(error.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<succeedNo> {
                override fun createFromParcel(parcel: Parcel) = succeedNo(parcel)

                override fun newArray(size: Int) = arrayOfNulls<succeedNo>(size)
            }
        }
    }

    override fun errorDescription(context: Context) = run {
        when (this) {
            is succeedNo -> error.let {
                // This when has no else branch, so it must list every ValidationErrorCode constant
                // to compile.
                when (it) {
                    ValidationErrorCode.invalidLength -> {
                        "R20001"
                    }
                    ValidationErrorCode.invalidESpace -> {
                        "R20013"
                    }
                    ValidationErrorCode.invalidCharLabel -> {
                        "R20021"
                    }
                    ValidationErrorCode.banWords -> {
                        "R20091"
                    }
                }.let {
                    // Each code is looked up as a non-system error; for example, invalidLength
                    // sends R20001 to ErrorMapper.
                    ErrorMapper.errorMessage(context, it, isSystemError = false)
                }
            }
        }
    }

    /**
     * Validation errors always have a null title.
     */
    override fun title(context: Context) = null
}
