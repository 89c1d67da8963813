/*
 * Defines the validation failures for the phone number and email fields and turns each into a
 * message code that is looked up through ErrorMapper. telNumber carries a
 * TelNumberValidationErrorType and email a ValidationErrorType. Both parcel only the reason's enum
 * name and restore it with valueOf.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import validation.TelNumberValidationErrorType
import validation.ValidationErrorType
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper

sealed class MemberOtherInfoValidationError : LocalizedTitledError {

    data class telNumber(val reason: TelNumberValidationErrorType) : MemberOtherInfoValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The name is read back in CREATOR. A missing string fails the !!, and a name absent from
         * the enum makes valueOf throw.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<telNumber> {
            override fun createFromParcel(parcel: Parcel) =
                telNumber(TelNumberValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<telNumber?> = arrayOfNulls(size)
        }
    }

    data class email(val reason: ValidationErrorType) : MemberOtherInfoValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<email> {
            override fun createFromParcel(parcel: Parcel) =
                email(ValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<email?> = arrayOfNulls(size)
        }
    }

    override fun title(context: Context): String? = null

    override fun errorDescription(context: Context): String {
        // Ordinal 0 gives R18000, 2 gives R18011 and 4 gives R18021. Any ordinal from 5 up throws
        // NoWhenBranchMatchedException, so inserting or reordering constants in
        // TelNumberValidationErrorType shifts or breaks these codes. Email instead appends
        // reason.code() to R010.
        val code = when (this) {
            // Code suffix chosen by the reason's declaration position
            is telNumber -> "R180${
                when (reason.ordinal) {
                    0 -> "00"
                    1 -> "10"
                    2 -> "11"
                    3 -> "20"
                    4 -> "21"
                    else -> throw NoWhenBranchMatchedException()
                }
            }"
            is email -> "R010${reason.code()}"
        }
        return ErrorMapper.errorMessage(context, code, false)
    }
}
