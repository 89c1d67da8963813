/*
 * Holds the four name fields of the member form, plus a length limit for each. Each field is a
 * ValidatableValue paired with a MemberNameValidationError. It serves as view-controller state and
 * is parceled by hand: the four limits go first as ints, then the four values, and CREATOR reads
 * them back in that order.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class MemberNameInfo(
    val firstNameMaxLength: Int = 10,
    val lastNameMaxLength: Int = 9,
    val kanaFirstNameMaxLength: Int = 20,
    val kanaLastNameMaxLength: Int = 19,
    val firstName: ValidatableValue<String, MemberNameValidationError> = ValidatableValue(),
    val lastName: ValidatableValue<String, MemberNameValidationError> = ValidatableValue(),
    val kanaFirstName: ValidatableValue<String, MemberNameValidationError> = ValidatableValue(),
    val kanaLastName: ValidatableValue<String, MemberNameValidationError> = ValidatableValue()
) : ViewControllerState, Parcelable {

    /**
     * エラーがなく、コンテンツがすべて空かどうか
     */
    fun isAllEmpty(): Boolean = firstName.error == null &&
        lastName.error == null &&
        kanaFirstName.error == null &&
        kanaLastName.error == null &&
        listOf(
            firstName.value,
            lastName.value,
            kanaFirstName.value,
            kanaLastName.value
        ).all {
            // All four error slots must also be null. A blank field that still carries an error
            // makes the result false, and only four empty values with no errors give true.
            it.isEmpty()
        }

    override fun describeContents(): Int = 0

    /**
     * This order is the wire format: limits before values, first before last, plain before kana.
     * CREATOR below reads in exactly this order, so moving a line on either side hands values to
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(firstNameMaxLength)
        parcel.writeInt(lastNameMaxLength)
        parcel.writeInt(kanaFirstNameMaxLength)
        parcel.writeInt(kanaLastNameMaxLength)
        firstName.writeToParcel(parcel, flags)
        lastName.writeToParcel(parcel, flags)
        kanaFirstName.writeToParcel(parcel, flags)
        kanaLastName.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<MemberNameInfo> {
        /**
         * The defaults of 10, 9, 20 and 19 do not apply here. The limits always come from the
         * parcel, so a state restored this way keeps whatever limits were written.
         */
        override fun createFromParcel(parcel: Parcel) = MemberNameInfo(
            firstNameMaxLength = parcel.readInt(),
            lastNameMaxLength = parcel.readInt(),
            kanaFirstNameMaxLength = parcel.readInt(),
            kanaLastNameMaxLength = parcel.readInt(),
            firstName = ValidatableValue.createFromParcel(parcel),
            lastName = ValidatableValue.createFromParcel(parcel),
            kanaFirstName = ValidatableValue.createFromParcel(parcel),
            kanaLastName = ValidatableValue.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<MemberNameInfo?> = arrayOfNulls(size)
    }
}
