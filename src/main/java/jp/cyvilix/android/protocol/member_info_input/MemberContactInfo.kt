/*
 * Holds the contact section of the member form: three length limits, four validated string fields
 * and two optional server errors for the postal number. It serves as view state and as a
 * Parcelable. The default constructor gives an untouched form. isEmpty reports whether the user
 * has entered or triggered anything. The parcel layout is the three ints, then the four validated
 * values, then the two nullable error parcelables.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.protocol.member_contact_info_edit.MemberContactInfoEditPresenterError

import viewcontroller.ViewControllerState

data class MemberContactInfo(
  val postalNumMaxLength: Int,
  val municipalityMaxLength: Int,
  val addressDetailMaxLength: Int,

  val postalNum: ValidatableValue<String, MemberContactInfoValidationError>,
  val prefecture: ValidatableValue<String, MemberContactInfoValidationError>,
  val municipality: ValidatableValue<String, MemberContactInfoValidationError>,
  val addressDetail: ValidatableValue<String, MemberContactInfoValidationError>,
  val postalNumServerError: MemberInfoInputPresenterError?,
  val postalNumEditServerError: MemberContactInfoEditPresenterError?
) : ViewControllerState, Parcelable {

    /**
     * The defaults allow 7 characters for the postal number and 38 each for municipality and
     * address detail. All fields start with empty validated values and no server errors.
     */
    constructor() : this(
        postalNumMaxLength = 7,
        municipalityMaxLength = 38,
        addressDetailMaxLength = 38,
        postalNum = ValidatableValue(),
        prefecture = ValidatableValue(),
        municipality = ValidatableValue(),
        addressDetail = ValidatableValue(),
        postalNumServerError = null,
        postalNumEditServerError = null
    )


    /**
     * True only when all six error slots are null and all four values are empty strings. For
     * example, an empty postal number that carries a validation error still makes this false.
     */
    val isEmpty: Boolean
        get() = !(postalNum.error != null || prefecture.error != null || municipality.error != null
          || addressDetail.error != null || postalNumServerError != null || postalNumEditServerError != null) &&
          listOf(postalNum.value, prefecture.value, municipality.value, addressDetail.value)
            .all { it.isEmpty()}

    override fun describeContents() = 0

    // Parcelable
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The length limits are written first so createFromParcel can read them back with three
        // readInt calls before the validated values.
        dest.writeInt(postalNumMaxLength)
        dest.writeInt(municipalityMaxLength)
        dest.writeInt(addressDetailMaxLength)
        postalNum.writeToParcel(dest, flags)
        prefecture.writeToParcel(dest, flags)
        municipality.writeToParcel(dest, flags)
        addressDetail.writeToParcel(dest, flags)
        // A null error is written as a null marker, and readParcelable returns null for it, so
        // absent server errors survive the round trip.
        dest.writeParcelable(postalNumServerError, flags)
        dest.writeParcelable(postalNumEditServerError, flags)
    }

    companion object CREATOR : Parcelable.Creator<MemberContactInfo> {
        override fun createFromParcel(parcel: Parcel) = MemberContactInfo(
            postalNumMaxLength = parcel.readInt(),
            municipalityMaxLength = parcel.readInt(),
            addressDetailMaxLength = parcel.readInt(),
            postalNum = ValidatableValue.createFromParcel(parcel),
            prefecture = ValidatableValue.createFromParcel(parcel),
            municipality = ValidatableValue.createFromParcel(parcel),
            addressDetail = ValidatableValue.createFromParcel(parcel),
            postalNumServerError = parcel.readParcelable(MemberContactInfo::class.java.classLoader),
            postalNumEditServerError = parcel.readParcelable(MemberContactInfo::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<MemberContactInfo>(size)
    }
}
