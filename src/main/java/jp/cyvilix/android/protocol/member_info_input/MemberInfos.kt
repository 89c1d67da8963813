/*
 * Bundles the five member-input sections into one Parcelable, so the whole form can travel as a
 * single value. writeToParcel hands the parcel to each section in a fixed order, and CREATOR reads
 * the sections back in that same order. Nothing marks where one section ends, so the two sequences
 * must stay aligned.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class MemberInfos(
    val memNameInfo: MemberNameInfo = MemberNameInfo(),
    val memDetailInfo: MemberDetailInfo = MemberDetailInfo(),
    val memContactInfo: MemberContactInfo = MemberContactInfo(),
    val memOtherInfo: MemberOtherInfo = MemberOtherInfo(),
    val memPasswordInfo: MemberPasswordInfo = MemberPasswordInfo()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        memNameInfo.writeToParcel(parcel, flags)
        memDetailInfo.writeToParcel(parcel, flags)
        memContactInfo.writeToParcel(parcel, flags)
        memOtherInfo.writeToParcel(parcel, flags)
        memPasswordInfo.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<MemberInfos> {
        /**
         * Reads must mirror writeToParcel field for field. The last two sections are rebuilt
         * through parcelableCreator, which looks up each class's Parcelable creator instead of
         * naming CREATOR directly.
         */
        override fun createFromParcel(parcel: Parcel) = MemberInfos(
            memNameInfo = MemberNameInfo.CREATOR.createFromParcel(parcel),
            memDetailInfo = MemberDetailInfo.CREATOR.createFromParcel(parcel),
            memContactInfo = MemberContactInfo.CREATOR.createFromParcel(parcel),
            memOtherInfo = parcelableCreator<MemberOtherInfo>().createFromParcel(parcel),
            memPasswordInfo = parcelableCreator<MemberPasswordInfo>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<MemberInfos?> = arrayOfNulls(size)
    }
}
