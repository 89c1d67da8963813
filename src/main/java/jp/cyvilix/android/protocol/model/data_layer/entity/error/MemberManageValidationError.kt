/*
 * Member-management form validation errors are made Parcelable and turned into localized messages.
 * Each case holds a ValidationErrorType. Each case writes only that enum's name to the parcel, and
 * its CREATOR reads the name back with valueOf. Because of that, writing and reading must stay in
 * step. errorDescription picks a message key for the case and passes it, with the given Context,
 * to localized.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.felica_networks_protocol.common.localized
import validation.ValidationErrorType

/**
 * Because the class is sealed, the when in errorDescription covers every case without an else
 * branch, so adding a subclass requires a new branch there.
 */
sealed class MemberManageValidationError : LocalizedTitledError {
    data class loginPwd(val type: ValidationErrorType) : MemberManageValidationError() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<loginPwd> {
            override fun createFromParcel(parcel: Parcel): loginPwd {
                // readString()!! throws if the parcel holds null at this position, and valueOf
                // throws IllegalArgumentException for a name that ValidationErrorType does not
                // contain.
                return loginPwd(ValidationErrorType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<loginPwd?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class newLoginPwd(val type: ValidationErrorType) : MemberManageValidationError() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<newLoginPwd> {
            override fun createFromParcel(parcel: Parcel): newLoginPwd {
                return newLoginPwd(ValidationErrorType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<newLoginPwd?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class postal(val type: ValidationErrorType) : MemberManageValidationError() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<postal> {
            override fun createFromParcel(parcel: Parcel): postal {
                return postal(ValidationErrorType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<postal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The title is the same empty text for every case; only the description differs.
     */
    override fun title(context: Context) = ""
    override fun errorDescription(context: Context): String {
        val key = when (this) {
            is loginPwd -> ""
            is newLoginPwd -> ""
            // Message keys by the position of the error type; other types have no message
            is postal -> when (type.ordinal) {
                // Matching on ordinal ties the key to declaration order, so reordering the
                // ValidationErrorType constants changes the message. For example, ordinal 2 gives
                // R12010, while ordinal 1 falls through to the empty key.
                0 -> "R12000"
                2 -> "R12010"
                else -> ""
            }
        }
        return key.localized(context)
    }
}
