/*
 * Defines the validation failures for the four name fields, with one subclass per field, each
 * carrying a ValidationErrorType reason. Each subclass parcels only the reason's enum name and
 * rebuilds it with valueOf. errorDescription turns a failure into a message code and asks
 * ErrorMapper for the text.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import validation.ValidationErrorType
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper

sealed class MemberNameValidationError : LocalizedTitledError {

    data class lastName(val reason: ValidationErrorType) :
        MemberNameValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the constant's name is stored, so reading relies on that same name still
            // existing in ValidationErrorType.
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<lastName> {
            /**
             * The !! throws if no string is read back, and valueOf throws if the name matches no
             * constant.
             */
            override fun createFromParcel(parcel: Parcel) =
                lastName(ValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<lastName?> = arrayOfNulls(size)
        }
    }

    data class firstName(val reason: ValidationErrorType) :
        MemberNameValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<firstName> {
            override fun createFromParcel(parcel: Parcel) =
                firstName(ValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<firstName?> = arrayOfNulls(size)
        }
    }

    data class kanaLastName(val reason: ValidationErrorType) :
        MemberNameValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<kanaLastName> {
            override fun createFromParcel(parcel: Parcel) =
                kanaLastName(ValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<kanaLastName?> = arrayOfNulls(size)
        }
    }

    data class kanaFirstName(val reason: ValidationErrorType) :
        MemberNameValidationError(), Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(reason.name)
        }

        companion object CREATOR : Parcelable.Creator<kanaFirstName> {
            override fun createFromParcel(parcel: Parcel) =
                kanaFirstName(ValidationErrorType.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<kanaFirstName?> = arrayOfNulls(size)
        }
    }

    /**
     * No title is supplied for these errors, so only the description carries text.
     */
    override fun title(context: Context): String? = null

    override fun errorDescription(context: Context): String {
        // Each field has its own prefix, followed by the reason's code(). For example, a
        // kanaFirstName error yields R060 followed by that code, and a lastName error yields R050
        // followed by it. The when is an expression over the sealed subclasses, so a new subclass
        // will not compile until it gets a branch here.
        val code = when (this) {
            is firstName -> "R040${reason.code()}"
            is lastName -> "R050${reason.code()}"
            is kanaFirstName -> "R060${reason.code()}"
            is kanaLastName -> "R070${reason.code()}"
        }
        return ErrorMapper.errorMessage(context, code, false)
    }
}
