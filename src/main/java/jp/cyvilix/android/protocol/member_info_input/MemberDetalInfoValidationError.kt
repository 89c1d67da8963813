/*
 * Represents validation failures on the member detail form, with a single birthdate case that
 * carries a ValidationErrorType. Each case is turned into a localized message through ErrorMapper,
 * and the error can be written to and rebuilt from a Parcel.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import validation.ValidationErrorType
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper

sealed class MemberDetalInfoValidationError : LocalizedTitledError {
    data class birthdate(
        val reason: ValidationErrorType
    ) : MemberDetalInfoValidationError() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Stores only the enum constant's name; createFromParcel turns it back with valueOf,
            // which throws if the name matches no ValidationErrorType constant.
            dest.writeString(reason.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<birthdate> =
                object : Parcelable.Creator<birthdate> {
                    override fun createFromParcel(parcel: Parcel): birthdate =
                        birthdate(ValidationErrorType.valueOf(parcel.readString()!!))

                    override fun newArray(size: Int): Array<birthdate?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * No case defines a title, so callers always get null here.
     */
    override fun title(context: Context): String? = null

    /**
     * The lookup key joins a fixed prefix with the reason's code, and false is passed as
     * ErrorMapper's third argument.
     */
    override fun errorDescription(context: Context) = when (this) {
        is birthdate ->
            ErrorMapper.errorMessage(context, "RXXX${reason.code()}", false)
    }
}
