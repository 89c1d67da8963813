/*
 * Defines one validation-error case per contact field, each carrying a ValidationErrorType reason.
 * Every case parcels itself as the enum constant's name and restores it with valueOf. Equality and
 * hashing depend only on the case class and the reason. errorDescription turns a case into a code
 * from a per-field prefix plus the reason's code and asks ErrorMapper for the message. title
 * always returns null.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import validation.ValidationErrorType

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import errormapping.ErrorMapper

sealed class MemberContactInfoValidationError : LocalizedTitledError {

    /**
     * The parcel holds only the enum name. valueOf throws if the name matches no constant, and a
     * null string fails at the `!!`.
     */
    class postalNum(val reason: ValidationErrorType) : MemberContactInfoValidationError(), Parcelable {

        override fun describeContents() = 0

        constructor(parcel: Parcel) : this(
            ValidationErrorType.valueOf(parcel.readString()!!))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reason.name)
        }

        /**
         * Two instances are equal only when both are postalNum and their reasons match, so errors
         * from different fields never compare equal.
         */
        override fun equals(other: Any?): Boolean = when (other) {
            is postalNum -> reason == other.reason
            else -> false
        }

        override fun hashCode() = reason.hashCode()

        override fun toString() = "postalNum(reason=$reason)"

        companion object CREATOR : Parcelable.Creator<postalNum> {
            override fun createFromParcel(parcel: Parcel) = postalNum(parcel)

            override fun newArray(size: Int) = arrayOfNulls<postalNum>(size)
        }
    }

    /**
     * This uses the same name-based parcel format and reason-only equality as postalNum, with its
     * own class as the equality check.
     */
    class prefecture(val reason: ValidationErrorType) : MemberContactInfoValidationError(), Parcelable {
        override fun describeContents() = 0

        constructor(parcel: Parcel) : this(
          ValidationErrorType.valueOf(parcel.readString()!!))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reason.name)
        }

        override fun equals(other: Any?): Boolean = when (other) {
            is prefecture -> reason == other.reason
            else -> false
        }

        override fun hashCode() = reason.hashCode()

        override fun toString() = "prefecture(reason=$reason)"

        companion object CREATOR : Parcelable.Creator<prefecture> {
            override fun createFromParcel(parcel: Parcel) = prefecture(parcel)

            override fun newArray(size: Int) = arrayOfNulls<prefecture>(size)
        }
    }

    /**
     * Like the other cases, this parcels and compares only by reason.
     */
    class municipality(val reason: ValidationErrorType) : MemberContactInfoValidationError(), Parcelable {

        override fun describeContents() = 0

        constructor(parcel: Parcel) : this(
          ValidationErrorType.valueOf(parcel.readString()!!))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reason.name)
        }

        override fun equals(other: Any?): Boolean = when (other) {
            is municipality -> reason == other.reason
            else -> false
        }

        override fun hashCode() = reason.hashCode()

        override fun toString() = "municipality(reason=$reason)"

        companion object CREATOR : Parcelable.Creator<municipality> {
            override fun createFromParcel(parcel: Parcel) = municipality(parcel)

            override fun newArray(size: Int) = arrayOfNulls<municipality>(size)
        }
    }

    /**
     * Like the other cases, this parcels and compares only by reason, and it takes the last prefix
     * in errorDescription.
     */
    class addressDetail(val reason: ValidationErrorType) : MemberContactInfoValidationError(), Parcelable {
        override fun describeContents() = 0

        constructor(parcel: Parcel) : this(
          ValidationErrorType.valueOf(parcel.readString()!!))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reason.name)
        }

        override fun equals(other: Any?): Boolean = when (other) {
            is addressDetail -> reason == other.reason
            else -> false
        }

        override fun hashCode() = reason.hashCode()

        override fun toString() = "addressDetail(reason=$reason)"

        companion object CREATOR : Parcelable.Creator<addressDetail> {
            override fun createFromParcel(parcel: Parcel) = addressDetail(parcel)

            override fun newArray(size: Int) = arrayOfNulls<addressDetail>(size)
        }
    }

    /**
     * The `when` covers every sealed subclass without an else branch, so a new case will not
     * compile until it gets a prefix here. A postalNum error yields "R120" followed by whatever
     * reason.code() returns.
     */
    override fun errorDescription(context: Context): String {
        val code = when(this) {
            is postalNum -> "R120${reason.code()}"
            is prefecture -> "R130${reason.code()}"
            is municipality -> "R140${reason.code()}"
            is addressDetail -> "R150${reason.code()}"
        }

        // The built code is the only field-specific input to the lookup. The second argument is
        // always false.
        return ErrorMapper.errorMessage(context, code, false)
    }

    /**
     * None of these errors supplies a title, only a description.
     */
    override fun title(context: Context): String? {
        return null
    }
}
