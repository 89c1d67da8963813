/*
 * Carries one charge entry (an id, description, image and link) and moves it through a Parcel.
 * writeToParcel writes the fields as id, description, image, link. createFromParcel must read them
 * in that same order, since values are matched by position.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.UIImage

data class PointAccumulateChargeItem(
    val id: String,
    val description: String,
    val image: UIImage,
    val link: String
): Parcelable {

    class ChargeItemCreator : Parcelable.Creator<PointAccumulateChargeItem> {

        override fun createFromParcel(parcel: Parcel): PointAccumulateChargeItem {
            // Each !! throws if the parcel holds a null at that spot. Records written by
            // writeToParcel avoid this because every field is non-null.
            return PointAccumulateChargeItem(
                id = parcel.readString()!!,
                description = parcel.readString()!!,
                image = parcel.readParcelable<UIImage>(PointAccumulateChargeItem::class.java.classLoader)!!,
                link = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PointAccumulateChargeItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PointAccumulateChargeItem> = ChargeItemCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeParcelable(image, flags)
        dest.writeString(link)
    }

}
