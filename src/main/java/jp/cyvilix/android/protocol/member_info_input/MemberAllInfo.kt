/*
 * Combines the five member-input sections (contact, detail, name, other, password) into one
 * Parcelable. The no-argument constructor builds each section from its own defaults. The parcel is
 * a plain concatenation of the sections, so writeToParcel and createFromParcel must keep the same
 * order: password, name, detail, contact, other.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MemberAllInfo(
  val contact: MemberContactInfo,
  val detail: MemberDetailInfo,
  val name: MemberNameInfo,
  val other: MemberOtherInfo,
  val password: MemberPasswordInfo
) : Parcelable {

    /**
     * Each section's no-argument constructor supplies its own default state.
     */
    constructor(): this (
        contact = MemberContactInfo(),
        detail = MemberDetailInfo(),
        name = MemberNameInfo(),
        other = MemberOtherInfo(),
        password = MemberPasswordInfo()
    )

    // Listed in parcel order rather than constructor order
    override fun hashCode(): Int {
        // This mixes the same five properties that the generated equals compares, only in a
        // different order, so equal objects still hash equally.
        var result = password.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + detail.hashCode()
        result = result * 31 + contact.hashCode()
        result = result * 31 + other.hashCode()
        return result
    }

    override fun toString() =
        "MemberAllInfo(password=$password, name=$name, detail=$detail, contact=$contact, other=$other)"

    override fun describeContents() = 0

    /**
     * No length or marker separates the sections. Each section's creator consumes exactly its own
     * bytes, so reordering these calls without changing createFromParcel corrupts every later
     * section.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        password.writeToParcel(dest, flags)
        name.writeToParcel(dest, flags)
        detail.writeToParcel(dest, flags)
        contact.writeToParcel(dest, flags)
        other.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<MemberAllInfo> {

        /**
         * The parcelize lookup and the explicit CREATOR objects read from the same parcel position
         * in turn. The named arguments are evaluated top to bottom, which matches the write order.
         */
        override fun createFromParcel(parcel: Parcel) = MemberAllInfo(
            password = parcelableCreator<MemberPasswordInfo>().createFromParcel(parcel),
            name = MemberNameInfo.CREATOR.createFromParcel(parcel),
            detail = MemberDetailInfo.CREATOR.createFromParcel(parcel),
            contact = MemberContactInfo.CREATOR.createFromParcel(parcel),
            other = parcelableCreator<MemberOtherInfo>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<MemberAllInfo>(size)
    }
}
