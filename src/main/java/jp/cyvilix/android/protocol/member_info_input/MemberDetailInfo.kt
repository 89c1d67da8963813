/*
 * Holds the gender and optional birthday string from a member detail form as view-controller state
 * that can be written to a Parcel and rebuilt from one.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

data class MemberDetailInfo(
    val gender: Gender = Gender.none,
    val birthdayDate: String? = null
) : ViewControllerState, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        gender.writeToParcel(dest, flags)
        dest.writeString(birthdayDate)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<MemberDetailInfo> {
                // Reads in the same order writeToParcel wrote: the gender record first, then the
                // birthday string, which comes back null when null was written.
                override fun createFromParcel(parcel: Parcel) =
                    MemberDetailInfo(
                        Gender.CREATOR.createFromParcel(parcel),
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<MemberDetailInfo?> = arrayOfNulls(size)
            }
    }
}
